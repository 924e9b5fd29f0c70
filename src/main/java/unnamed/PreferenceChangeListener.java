/*
 * Updates the owning fragment when a file browser preference changes. Sort keys resort the list in
 * place; the other keys reconfigure the loader or the root and relist the current directory.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Environment;

import com.belmenix.nplayer_1.R;

import java.io.File;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    final FileBrowserFragment owner;

    PreferenceChangeListener(FileBrowserFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Resorting needs no relisting, because the adapter already holds the list being sorted.
        if(key.equals(this.owner.getString( R.string.filebrowser_pref_sortmethod)) || key.equals(this.owner.getString( R.string.filebrowser_pref_sortreversed )))
        {
            this.owner.sortItems(this.owner.items);
            this.owner.adapter.notifyDataSetChanged();
        }
        if(key.equals(this.owner.getString( R.string.filebrowser_pref_showmusiconly )))
        {
            this.owner.lister.setSupportedTypesOnly(sharedPreferences.getBoolean(this.owner.getString( R.string.filebrowser_pref_showmusiconly), true));
            this.owner.showDirectory(this.owner.lister.getDirectory(), this.owner.getSelectedItemPosition());
        }
        if(key.equals(this.owner.getString( R.string.filebrowser_pref_enablefilter )) || key.equals(this.owner.getString( R.string.filebrowser_pref_filterlistvalues )))
        {
            FolderFilter.getInstance().load(owner.getActivity());
            // In selection mode the filter stays off, matching the setup in onActivityCreated.
            if(!this.owner.selectionMode)
            {
                this.owner.lister.setUseFileFilter(FolderFilter.getInstance().isFilterEnabled());
                this.owner.showDirectory(this.owner.lister.getDirectory(), this.owner.getSelectedItemPosition());
            }
        }
        if(key.equals(this.owner.getString( R.string.filebrowser_show_mnt_files )))
        {
            boolean enableMntFiles = sharedPreferences.getBoolean(this.owner.getString( R.string.filebrowser_show_mnt_files ), false);
            if(enableMntFiles)
            {
                this.owner.rootDir = new File("/mnt");
                if(!this.owner.rootDir.exists())
                    this.owner.rootDir = Environment.getExternalStorageDirectory().getParentFile();
            } else
            {
                this.owner.rootDir = Environment.getExternalStorageDirectory();
            }
            // Path lengths decide whether the current folder still fits the new root. For example,
            // turning the option off while in /mnt (4 chars) leaves a path shorter than the
            // external storage path, so the new root is shown instead.
            if(this.owner.lister.getDirectory().getAbsolutePath().length() < this.owner.rootDir.getAbsolutePath().length())
                this.owner.showDirectory(this.owner.rootDir, this.owner.getSelectedItemPosition());
            else
                this.owner.showDirectory(this.owner.lister.getDirectory(), this.owner.getSelectedItemPosition());
        }
    }
}
