/*
 * Base FragmentActivity that passes menu inflation, creation, post-creation, options-menu and
 * title events to an ActionBarDelegate made for each instance, so subclasses get the delegate's
 * action bar handling without calling it themselves. It also tiles the window background and gives
 * list-style access to the view with id android.R.id.list.
 */
package com.belmenix.nplayer_1.actionbar;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.ActionBarDelegate;

public abstract class ActionBarActivity extends FragmentActivity {
    final ActionBarDelegate compatDelegate = ActionBarDelegate.create(this);

    @Override
    public MenuInflater getMenuInflater() {
        return compatDelegate.wrapMenuInflater(super.getMenuInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compatDelegate.onCreate(savedInstanceState);
        // The cast requires the decor view background to be a BitmapDrawable; any other drawable
        // throws ClassCastException here, and a missing background throws NullPointerException.
        BitmapDrawable bg = (BitmapDrawable)getWindow().getDecorView().getBackground();
        bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
    
    @Override
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        compatDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        // The non-short-circuit OR makes both the delegate and the superclass run and add their
        // items; the menu is shown if either returns true.
        result |= compatDelegate.onCreateOptionsMenu(menu);
        result |= super.onCreateOptionsMenu(menu);
        return result;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // The delegate gets the title and color before the superclass handles them.
        compatDelegate.setTitle(title, color);
        super.onTitleChanged(title, color);
    }

    protected ListView getListView()
    {
        // Returns null when the current content view has no view with this id.
        return (ListView)findViewById(android.R.id.list);
    }

    public void setListAdapter(ListAdapter adapter)
    {
        ((ListView)findViewById(android.R.id.list)).setAdapter(adapter);
    }
}
