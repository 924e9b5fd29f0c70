package unnamed;

import android.support.v4.app.ListFragment;

/**
 * The list fragment the catalog screens extend: support-v4's ListFragment under the name they use.
 */
public class BaseListFragment extends ListFragment {
}
