/*
 * Keeps the state of one menu entry in plain fields, and every setter returns this for chaining.
 * The owning menu supplies the Context that turns title and icon resource ids into values. Id and
 * order are fixed at construction, the group is always reported as 0, and an icon resource is
 * loaded on first getIcon and then kept. Calls outside the stored state are accepted and ignored,
 * with getters answering 0, null or false.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of an ActionBarMenu: id, order, title, icon, visible, enabled, checkable, checked and
 * intent. Shortcuts, sub-menus and action views are not supported.
 */
class ActionBarMenuItem implements MenuItem {
	/**
	 * Used only to reach the Context for resources.
	 */
	private final ActionBarMenu menu;
	private final int id;
	/**
	 * Final, because ActionBarMenu places the item by order once, at insertion, and never
	 * re-sorts.
	 */
	private final int order;
	private CharSequence title;
	/**
	 * Null means getTitleCondensed falls back to the full title.
	 */
	private CharSequence titleCondensed;
	private Drawable icon;
	/**
	 * At most one of icon and iconRes is set by the setters; an iconRes of 0 means no resource.
	 */
	private int iconRes;
	private Intent intent;
	/**
	 * A new item is visible and enabled but neither checkable nor checked.
	 */
	private boolean visible = true;
	private boolean enabled = true;
	private boolean checkable;
	private boolean checked;

	ActionBarMenuItem(ActionBarMenu menu, int id, int order, CharSequence title) {
		this.menu = menu;
		this.id = id;
		this.order = order;
		this.title = title;
	}

	@Override
	public int getItemId() {
		return id;
	}

	@Override
	public int getGroupId() {
		// Always 0, since ActionBarMenu does not store the group id.
		return 0;
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public MenuItem setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	@Override
	public MenuItem setTitle(int titleRes) {
		// Resolved at once through the menu's Context; the string is kept, not the id.
		return setTitle(menu.getContext().getString(titleRes));
	}

	@Override
	public CharSequence getTitle() {
		return title;
	}

	@Override
	public MenuItem setTitleCondensed(CharSequence title) {
		titleCondensed = title;
		return this;
	}

	@Override
	public CharSequence getTitleCondensed() {
		// Example: with no condensed title set, an item titled "Play" returns "Play" here.
		return titleCondensed != null ? titleCondensed : title;
	}

	@Override
	public MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		// Clears iconRes so a later getIcon cannot replace this Drawable with a resource.
		iconRes = 0;
		return this;
	}

	@Override
	public MenuItem setIcon(int iconRes) {
		this.iconRes = iconRes;
		// Clears the cached Drawable so the next getIcon loads the new resource; setIcon(0) leaves
		// no icon.
		icon = null;
		return this;
	}

	@Override
	public Drawable getIcon() {
		// The first call after setIcon(int) loads the Drawable and caches it in icon, so later
		// calls return the same object.
		if (icon == null && iconRes != 0) {
			icon = menu.getContext().getResources().getDrawable(iconRes);
		}
		return icon;
	}

	@Override
	public MenuItem setIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	@Override
	public Intent getIntent() {
		return intent;
	}

	@Override
	public MenuItem setCheckable(boolean checkable) {
		this.checkable = checkable;
		return this;
	}

	@Override
	public boolean isCheckable() {
		return checkable;
	}

	@Override
	public MenuItem setChecked(boolean checked) {
		// Not gated by checkable, so an item can be checked without being checkable.
		this.checked = checked;
		return this;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public MenuItem setVisible(boolean visible) {
		// Read by ActionBarMenu.hasVisibleItems.
		this.visible = visible;
		return this;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	// Not supported: shortcuts, sub-menus, listeners and action views.

	@Override
	public MenuItem setShortcut(char numericChar, char alphaChar) {
		// The chars are discarded, so both shortcut getters always return 0.
		return this;
	}

	@Override
	public MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	@Override
	public char getNumericShortcut() {
		return 0;
	}

	@Override
	public MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	@Override
	public char getAlphabeticShortcut() {
		return 0;
	}

	@Override
	public boolean hasSubMenu() {
		return false;
	}

	@Override
	public SubMenu getSubMenu() {
		return null;
	}

	@Override
	public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		// The listener is not stored, so it can never be called.
		return this;
	}

	@Override
	public ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	@Override
	public void setShowAsAction(int actionEnum) {
	}

	@Override
	public MenuItem setShowAsActionFlags(int actionEnum) {
		return this;
	}

	@Override
	public MenuItem setActionView(View view) {
		return this;
	}

	@Override
	public MenuItem setActionView(int resId) {
		return this;
	}

	@Override
	public View getActionView() {
		// With no action view, expandActionView and collapseActionView return false and the view
		// never reports as expanded.
		return null;
	}

	@Override
	public MenuItem setActionProvider(ActionProvider actionProvider) {
		return this;
	}

	@Override
	public ActionProvider getActionProvider() {
		return null;
	}

	@Override
	public boolean expandActionView() {
		return false;
	}

	@Override
	public boolean collapseActionView() {
		return false;
	}

	@Override
	public boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return this;
	}
}
