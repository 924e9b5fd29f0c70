/*
 * One saved history step: the list view's scroll state and selected position, restored when
 * navigating up.
 */
package unnamed;

import android.os.Parcelable;

class BrowseState
{
    public Parcelable scrollState;
    public int position;
    final FileBrowserFragment owner;

    BrowseState(FileBrowserFragment owner)
    {
        this.owner = owner;
        scrollState = null;
        position = 0;
    }

}
