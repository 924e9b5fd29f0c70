// Stand-in for org.miscwidgets.widget.Panel.OnPanelListener under a second name (joined to PanelListener).
package unnamed;

public interface PanelStateListener extends PanelListener {
}
