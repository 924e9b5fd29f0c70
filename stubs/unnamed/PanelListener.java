// Stand-in for org.miscwidgets.widget.Panel.OnPanelListener: told at the end of each open or close.
package unnamed;

import org.miscwidgets.widget.Panel;

public interface PanelListener {
	void onPanelOpened(Panel panel);

	void onPanelClosed(Panel panel);
}
