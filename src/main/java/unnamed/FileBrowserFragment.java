/*
 * Browses the file system below a root folder, one directory at a time. FileListLoader reads each
 * directory and a FileBrowserAdapter shows it. onActivityCreated picks the root from preferences
 * and the optional rootPath argument, configures the loader and lists the root. From then on,
 * clicks, context menus and preference changes all go through showDirectory, which relists,
 * resorts and rebinds the list. Before descending into a folder, the current scroll state is
 * pushed onto a NavigationStack, and navigateUp pops it to restore the parent's position.
 * ItemClickListener and PreferenceChangeListener work directly on the package-visible fields
 * items, adapter, lister, rootDir and selectionMode.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenix.nplayer_1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FileBrowserFragment extends BaseListFragment
{
    private TextView pathView;
    FileBrowserAdapter adapter = null;
    /**
     * FileItem entries of the shown directory. The same list is bound to the adapter and sorted in
     * place, so a click position indexes straight into it.
     */
    ArrayList items;
    /**
     * Lower bound for navigateUp and the prefix stripped from the displayed path. Defaults to
     * external storage.
     */
    File rootDir;
    private NavigationStack history;
    private FileSortComparator sorter;
    FileListLoader lister;
    private String rootPath = null;
    /**
     * Stamp of the last context menu this fragment built. It is compared with the shared
     * PlaybackPosition value before a selection is handled.
     */
    private long menuClickTime;
    private Parcelable savedListState = null;
    
    /**
     * Read from the arguments. In this mode thumbnails are loaded, the folder filter is ignored,
     * and the album art cache is cleared on teardown.
     */
    boolean selectionMode = false;
   
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Item the open context menu was built for; it is read again when a menu entry is chosen.
     */
    private FileItem selectedItem;
    
    public FileBrowserFragment()
    {
        items = new ArrayList();
        rootDir = Environment.getExternalStorageDirectory();
        history = new NavigationStack();
        sorter = new FileSortComparator(0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        if(args != null)
        {    
            rootPath = args.getString("rootPath");
            selectionMode = args.getBoolean("selction_mode", false);
        }

    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        return inflater.inflate(R.layout.activity_filebrowser, container, false);
        
    }
    
    public void onActivityCreated(Bundle savedInstanceState){
        
        super.onActivityCreated(savedInstanceState);  
        createListeners();
        
        getListView().setOnItemClickListener(itemClickListener);
        registerForContextMenu(getListView());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());       
        boolean enableMntFiles = preferences.getBoolean(getString(R.string.filebrowser_show_mnt_files), false);
        // Showing mount points widens the root to /mnt, or to the parent of external storage if
        // /mnt does not exist.
        if(enableMntFiles)
        {
            rootDir = new File("/mnt");
            if(!rootDir.exists())
                rootDir = Environment.getExternalStorageDirectory().getParentFile();
        }
        // An existing rootPath argument wins over the preference; a path that does not exist is
        // ignored.
        if(rootPath != null)
        {
            File f = new File(rootPath);
            if(f.exists())
                rootDir = f;
        }
        // Only shows a toast when storage is not usable; listing continues either way.
        checkStorage();
        preferences.registerOnSharedPreferenceChangeListener(prefListener);
        // Looked up through the activity, so the path view must already be in the attached layout.
        pathView = (TextView)getActivity().findViewById( R.id.filebrowser_path );
        // The filter must be loaded before isFilterEnabled is read below.
        FolderFilter.getInstance().load(getActivity());
        lister = new FileListLoader(rootDir);
        lister.setSupportedTypesOnly(preferences.getBoolean(getString( R.string.filebrowser_pref_showmusiconly ),true));
        lister.setLoadThumbnails(selectionMode);
        if(selectionMode)
            lister.setUseFileFilter(false);
        else
            lister.setUseFileFilter(FolderFilter.getInstance().isFilterEnabled());
        showDirectory(rootDir, 0);
    }
    
    @Override
    public void onDestroyView(){
        // Unregistering keeps later preference changes from calling showDirectory after the view
        // is gone.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(prefListener);
        if(adapter != null)
            adapter.setActive(false);
        // Thumbnails are loaded only in selection mode, so only then is the album art cache set
        // up, cleared and released.
        if(selectionMode)
        {
            AlbumArtCache.getInstance().init(getActivity());
            AlbumArtCache.getInstance().clearCache();
            AlbumArtCache.getInstance().release();
        }
        super.onDestroyView();
    }

    /**
     * Returns true only when external storage is mounted, read-write or read-only. The shared
     * state (USB mass storage) and every other state show a toast and return false.
     */
    private boolean checkStorage()
    {
        boolean ret = false;
        String state = Environment.getExternalStorageState();
        if("shared".equals(state))
            CustomToast.makeToastWithGravity(getActivity(), this.getString( R.string.filebrowseractivity_disable_usb_storage ), Toast.LENGTH_LONG, Gravity.BOTTOM).show();
        else
        if(!"mounted".equals(state) && !"mounted_ro".equals(state))
            CustomToast.makeToastWithGravity(getActivity(), this.getString( R.string.filebrowseractivity_no_sd_card ), Toast.LENGTH_LONG, Gravity.BOTTOM).show();
        else
            ret = true;
        return ret;
    }
   
    /**
     * Moves to the parent of the current directory while that parent stays at or below the root,
     * restoring the state saved when the child was entered. Example: with root /storage/emulated/0
     * (19 chars) and the current folder equal to the root, the parent has 16 chars, so nothing
     * changes and the method returns false.
     */
    public boolean navigateUp()
    {
        boolean ret;
        // The entry is popped before the bounds check, so a call at the root still consumes one
        // history entry.
        BrowseState st = (BrowseState)history.pop();
        File f = lister.getDirectory().getParentFile();
        // Compares path lengths, not prefixes: any parent whose path is at least as long as the
        // root's is accepted.
        if(f != null && f.getAbsolutePath().length() >= rootDir.getAbsolutePath().length())
        {
            if(st != null)
            {
                showDirectory(f, st.position);
                this.getListView().onRestoreInstanceState(st.scrollState);
            } else
            {
                showDirectory(f, 0);
            }
            ret = true;
        } else
        {
            ret = false;
        }
        return ret;
    }


    /**
     * Relists directory and binds a fresh adapter, then selects position seLocation. A path that
     * is not a directory is ignored.
     */
    public void showDirectory(File directory, int seLocation)
    {
        if(directory.isDirectory())
        {
            lister.setDirectory(directory);
            items = lister.listItems(getActivity());
            // The shown path is relative to the root. With root /mnt, directory /mnt/sdcard/Music
            // displays /sdcard/Music, and the root itself displays /.
            String dir = lister.getDirectory().getAbsolutePath().substring(rootDir.toString().length());
            if(dir.length() == 0)
                dir = "/";
            pathView.setText(dir);
            if(adapter != null)
                adapter.setActive(false);
            adapter = new FileBrowserAdapter(getActivity(), this.getListView(), items);
            setListAdapter(adapter);
            // Sorting after binding works because the adapter holds this same list;
            // notifyDataSetChanged then redraws it in sorted order.
            sortItems(items);
            this.setSelection(seLocation);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called before entering a child folder, so that navigateUp can restore this scroll state and
     * selection.
     */
    final void saveListState()
    {
        BrowseState bs = new BrowseState(this);
        bs.scrollState = this.getListView().onSaveInstanceState();
        bs.position = getSelectedItemPosition();
        history.push(bs);
    }

    /**
     * Sorts the given list in place by the current sort preferences, defaulting to track name, and
     * returns that same list. Mode 0 leaves the order untouched.
     */
    List sortItems(List items)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String sortMethod = preferences.getString(this.getString( R.string.filebrowser_pref_sortmethod), this.getString( R.string.filebrowser_pref_sortByTrackName ));
        sorter.setSortFromPreference(getActivity(), sortMethod);
        sorter.setReversed(preferences.getBoolean(this.getString( R.string.filebrowser_pref_sortreversed ), false));
        FileSortComparator comp = sorter;
        if(comp.getSortMode() != 0)
        {
            Logger.debug("FragmentFolders", (new StringBuilder()).append("Sort metohd: ").append(sortMethod).toString());
            Collections.sort(items, comp);
        }
        return items;
    }
    
    private void createListeners() {
     // Create listeners for further use
        prefListener = new PreferenceChangeListener(FileBrowserFragment.this);
 
        itemClickListener = new ItemClickListener(FileBrowserFragment.this);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        // The stamp goes into the shared PlaybackPosition, so onContextItemSelected acts only if
        // no other menu has replaced it in the meantime.
        menuClickTime = SystemClock.currentThreadTimeMillis();
        PlaybackPosition.getInstance().setPosition(menuClickTime);
        android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo)menuInfo;
        Logger.debug("FragmentFolders", (new StringBuilder()).append("Creating ContextMenu for ").append(view).toString());
        selectedItem = (FileItem)adapter.getItem(info.position);
        if(selectedItem != null)
        {
            // A folder gets the folder menu only if it has children; an empty folder gets no
            // entries.
            if(selectedItem.getType() == 0)
            {
                if(selectedItem.getChildren().size() > 0)
                    FolderMenuHelper.inflateFolderMenu(getActivity(), menu, view, menuInfo);
                else
                    Logger.debug("FragmentFolders", "Aborting.. No songs in directory.");
            } else
            {
                // Type 2 items get the track menu plus the file menu; other files get only the
                // file menu.
                if(selectedItem.getType() == 2)
                    TrackContextMenuHelper.inflateTrackMenu(getActivity(), menu, view, menuInfo, selectedItem.getMusicTrack(), TrackContextMenuHelper.TYPE_LIBRARY_TRACK);
                FileMenuHelper.inflateFileMenu(getActivity(), menu, view, menuInfo);
                menu.setHeaderTitle(selectedItem.getFile().getName());
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean ret = false;
        // Ignores selections when another context menu was created after this one.
        if(PlaybackPosition.getInstance().getPosition() == menuClickTime)
        {
            Logger.debug("FragmentFolders", "selected");
            if(selectedItem.getType() == 0)
            {
                // The folder's children are sorted like the listing before their tracks go to the
                // folder menu. getChildren must return a LinkedList for this cast to succeed.
                LinkedList songs = (LinkedList)sortItems(selectedItem.getChildren());
                LinkedList trax = new LinkedList();
                FileItem fi;
                for(Iterator iterator = songs.iterator(); iterator.hasNext(); trax.add(fi.getMusicTrack()))
                    fi = (FileItem)iterator.next();

                return FolderMenuHelper.handleFolderMenuItem(getActivity(), item, trax);
            }
            // The track handler gets the first chance; an item it does not handle falls through to
            // the file menu handler.
            if(selectedItem.getType() == 2)
                ret = TrackContextMenuHelper.handleTrackMenuItem(getActivity(), item, selectedItem.getMusicTrack(), -1L);
            if(!ret)
                ret = FileMenuHelper.handleFileMenuItem(getActivity(), item, selectedItem.getFile(), this);
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        TrackContextMenuHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        // Relists the current directory after forwarding the result, so the view reflects any
        // change the returned activity made.
        showDirectory(lister.getDirectory(), getSelectedItemPosition());
        super.onActivityResult(requestCode, resultCode, data);
    }
    
 
    @Override
    public void onPause()
    {
        // The scroll state is kept across pause and restored once on resume.
        savedListState = getListView().onSaveInstanceState();
        super.onPause();
    }
 
    @Override
    public void onResume( )
    {
        if(savedListState != null){
            getListView().onRestoreInstanceState(savedListState);
            savedListState = null;
        }
        super.onResume();
    }
    
    /**
     * Relists the current directory but keeps the scroll position, which showDirectory alone loses
     * because it installs a new adapter.
     */
    public void refresh(){
        
        Parcelable state = getListView().onSaveInstanceState();
        showDirectory(lister.getDirectory(), getSelectedItemPosition());
        getListView().onRestoreInstanceState(state);
        
    }
}
