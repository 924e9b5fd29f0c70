/*
 * Holds ActionBarMenuItem objects in an ArrayList. Every add overload funnels into the
 * four-argument CharSequence version, which inserts the item after all items of equal or lower
 * order, so equal orders keep the sequence in which they were added. Lookup, removal and the
 * visibility check scan the list. Group, sub-menu, intent and shortcut methods throw
 * UnsupportedOperationException, and close does nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * Plain menu that LegacyActionBar fills through the activity's menu callbacks (below SDK 11), to
 * turn its items into title-bar buttons. Items are kept sorted by order; sub-menus, intents and
 * shortcuts are not supported.
 */
class ActionBarMenu implements Menu {
	private final Context context;
	private final ArrayList<ActionBarMenuItem> items = new ArrayList<ActionBarMenuItem>();

	ActionBarMenu(Context context) {
		this.context = context;
	}

	/**
	 * Items use this to resolve title and icon resource ids.
	 */
	Context getContext() {
		return context;
	}

	@Override
	public MenuItem add(CharSequence title) {
		// Defaults to group 0, id 0 and order 0, so several such items share id 0 and findItem
		// returns only the first.
		return add(0, 0, 0, title);
	}

	@Override
	public MenuItem add(int titleRes) {
		return add(0, 0, 0, titleRes);
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		return add(groupId, itemId, order, context.getString(titleRes));
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		// groupId is dropped here, so every item reports group 0.
		ActionBarMenuItem item = new ActionBarMenuItem(this, itemId, order, title);
		int i = 0;
		// Example: with orders 0, 2, 2, 5, adding order 2 stops at index 3, so the new item goes
		// after both existing 2s and before the 5.
		while (i < items.size() && items.get(i).getOrder() <= order) {
			i++;
		}
		items.add(i, item);
		return item;
	}

	@Override
	public MenuItem findItem(int id) {
		// With duplicate ids, the first item in sort order wins; an unknown id gives null.
		for (ActionBarMenuItem item : items) {
			if (item.getItemId() == id) {
				return item;
			}
		}
		return null;
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public MenuItem getItem(int index) {
		return items.get(index);
	}

	@Override
	public void removeItem(int id) {
		// An unknown id makes findItem return null, and removing null from the list changes
		// nothing.
		items.remove(findItem(id));
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public boolean hasVisibleItems() {
		// An empty menu reports false.
		for (ActionBarMenuItem item : items) {
			if (item.isVisible()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void close() {
	}

	/**
	 * The sub-menu, group, intent and shortcut methods below throw instead of returning null, so
	 * callers fail at the call.
	 */
	@Override
	public SubMenu addSubMenu(CharSequence title) {
		throw new UnsupportedOperationException();
	}

	@Override
	public SubMenu addSubMenu(int titleRes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		throw new UnsupportedOperationException();
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeGroup(int groupId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setGroupVisible(int group, boolean visible) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setGroupEnabled(int group, boolean enabled) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean performIdentifierAction(int id, int flags) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setQwertyMode(boolean isQwerty) {
		throw new UnsupportedOperationException();
	}
}
