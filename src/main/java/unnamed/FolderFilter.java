/*
 * Keeps a singleton set of filtered folder paths, stored in the default SharedPreferences as one
 * string joined with //. Each path maps to a FilterEntry that records which listed paths lie
 * beneath it. load rebuilds these links, addDirectory and removeDirectory edit the map, and save
 * writes the paths back. isFiltered answers for a file by walking up its parents until it meets a
 * listed folder.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class FolderFilter
{

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static FolderFilter instance = null;
    private boolean filterEnabled;
    private HashMap filterMap;
    private String separator;

    private FolderFilter()
    {
        filterEnabled = false;
        filterMap = null;
        filterMap = new HashMap();
        separator = "/";
    }

    public static FolderFilter getInstance()
    {
        if(instance == null)
            instance = new FolderFilter();
        return instance;
    }

    public void load(Context c)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        // The stored string is split on //, the same separator that save writes.
        String filterList[] = preferences.getString(c.getString( R.string.filebrowser_pref_filterlistvalues),"").split("//");
        rebuildFilters(filterList);
        filterEnabled = preferences.getBoolean(c.getString( R.string.filebrowser_pref_enablefilter ),false);
    }

    public boolean isFilterEnabled()
    {
        return filterEnabled;
    }

    /**
     * Rebuilds the map from scratch. Each entry's children are the other listed paths below it at
     * any depth, found by checking every pair with isParentPath.
     */
    private void rebuildFilters(String filterList[])
    {
        filterMap = new HashMap();
        for(int findex = 0; findex < filterList.length; findex++)
        {
            FilterEntry fe = new FilterEntry(this);
            fe.path = filterList[findex];
            fe.children = new LinkedList();
            for(int scanIndex = 0; scanIndex < filterList.length; scanIndex++)
                if(scanIndex != findex && isParentPath(fe.path, filterList[scanIndex]))
                    fe.children.add(filterList[scanIndex]);

            filterMap.put(filterList[findex], fe);
        }
    }

    /**
     * Returns true when f itself is listed, or when its nearest listed ancestor has no children;
     * an ancestor with children gives false. Example with /a (child /a/b) and /a/b listed:
     * /a/b/c/d.mp3 climbs to /a/b and gives true, /a/x.mp3 stops at /a and gives false, and a path
     * with no listed ancestor gives false.
     */
    public boolean isFiltered(File f)
    {
        boolean ret;
        String scanPath = f.getAbsolutePath();
        if(filterMap.get(scanPath) != null)
            ret = true;
        else
        {
            f = f.getParentFile();
            if(f == null)
                ret = false;
            else
            {
                FilterEntry fe = (FilterEntry)filterMap.get(f.getAbsolutePath());
                if(fe == null)
                    ret = isFiltered(f);
                else
                if(fe.children.size() == 0)
                    ret = true;
                else
                    ret = false;
            }
        }
        return ret;
    }

    /**
     * Adds f and each of its ancestors up to and including /, recording in each new parent the
     * path added just before it. For example, /a/b adds /a/b, then /a with child /a/b, then / with
     * child /a; the loop ends after / because its length is not above the separator's. It stops
     * early at the first path already present.
     */
    public void addDirectory(File f)
    {
        String lastPath = null;
        do
        {
            String newPath = f.getAbsolutePath();
            if(filterMap.get(newPath) != null)
            {
                Logger.debug("FilterManager", (new StringBuilder()).append("Dir:  ").append(newPath).append(" already in list").toString());
                break;
            }
            Logger.debug("FilterManager", (new StringBuilder()).append("adding dir: ").append(newPath).toString());
            FilterEntry fe = new FilterEntry(this);
            fe.path = newPath;
            fe.children = new LinkedList();
            if(lastPath != null)
                fe.children.add(lastPath);
            filterMap.put(fe.path, fe);
            f = f.getParentFile();
            lastPath = fe.path;
        } while(lastPath != null && lastPath.length() > separator.length());
    }

    /**
     * Removes the entry, detaches it from its ancestors, then recursively removes every path
     * recorded beneath it. Unknown paths are ignored.
     */
    public void removeDirectory(String path)
    {
        FilterEntry fe = (FilterEntry)filterMap.get(path);
        if(fe != null)
        {
            Logger.debug("FilterManager", (new StringBuilder()).append("Removing: ").append(fe.path).toString());
            filterMap.remove(fe.path);
            removeFromAncestors(fe.path);
            String p;
            for(Iterator iterator = fe.children.iterator(); iterator.hasNext(); removeDirectory(p))
                p = (String)iterator.next();

        }
    }

    /**
     * Walks every ancestor of path and drops path from their children. An ancestor left with no
     * children is removed too, and its own ancestors are updated recursively.
     */
    private void removeFromAncestors(String path)
    {
        File parent = new File(path).getParentFile();
        while(parent != null)
        {
            FilterEntry pe = (FilterEntry)filterMap.get(parent.getAbsolutePath());
            if(pe != null)
            {
                pe.children.remove(path);
                if(pe.children.size() == 0)
                {
                    filterMap.remove(pe.path);
                    removeFromAncestors(pe.path);
                }
            }
            parent = parent.getParentFile();
        }
    }

    /**
     * Writes every entry path joined with // and commits synchronously. Because a HashMap is
     * iterated, the stored order is arbitrary.
     */
    public void save(Context c)
    {
        Logger.debug("FilterManager", "commiting..");
        Iterator fi = filterMap.values().iterator();
        StringBuilder sb = new StringBuilder();
        if(fi.hasNext())
        {
            FilterEntry fe = (FilterEntry)fi.next();
            sb.append(fe.path);
        }
        while(fi.hasNext())
        {
            FilterEntry fe = (FilterEntry)fi.next();
            sb.append("//");
            sb.append(fe.path);
            Logger.debug("FilterManager", (new StringBuilder()).append("list: ").append(fe.path).toString());
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putString(c.getString( R.string.filebrowser_pref_filterlistvalues), sb.toString());
        editor.commit();
        Logger.debug("FilterManager", "commited");
    }
  

    public boolean containsDirectory(String path)
    {
        return filterMap.containsKey(path);
    }

    /**
     * Path prefix test that ends on a "/" boundary. The parent must be strictly shorter, so equal paths give false.
     */
    public static boolean isParentPath(String parent, String sub)
    {
        // Example: /a is a parent of /a/b but not of /ab, whose next char is b; / is a parent of
        // /a through the endsWith test.
        boolean ret = false;
        if(parent.length() < sub.length())
            ret = parent.equals(sub.substring(0, parent.length())) && (parent.endsWith("/") || sub.charAt(parent.length()) == '/');
        return ret;
    }


    /**
     * With the filter disabled every album gives true. Otherwise the result is isFiltered on the
     * path of the album's first track, and an album with no tracks gives false.
     */
    public boolean isAlbumFiltered(Context c, MusicAlbum alb){
        boolean ret=false;
        if(isFilterEnabled())
        {         
            LinkedList songs = (AlbumArtManager.getInstance()).getTracksForAlbum(c, alb);
            if (songs != null && songs.size()>0){
                MusicTrack track=(MusicTrack)songs.get(0);
                ret=isFiltered(new File(track.fullPatch));
            }
        }
        else
            ret=true;
        return ret;
        
    }
  
    
}
