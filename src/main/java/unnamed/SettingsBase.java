/*
 * Marker interface that adds no methods to ViewPager.OnPageChangeListener, so implementers supply
 * only the page-change callbacks.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface SettingsBase extends ViewPager.OnPageChangeListener
{
}
