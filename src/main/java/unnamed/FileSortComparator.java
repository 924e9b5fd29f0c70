/*
 * Orders FileItems for Collections.sort by a sort mode from 0 to 7, which setSortFromPreference
 * sets from a preference string. Every mode except 0 puts type 0 items (folders) before all others
 * and orders two folders by case-insensitive name; the modes differ only in how two non-folders
 * compare. Mode 0 returns 0 for every pair, so sortItems skips sorting in that mode. The reversed
 * flag negates the final result, which also moves folders to the end.
 */
package unnamed;

import android.content.Context;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.util.Comparator;

public class FileSortComparator
implements Comparator
{
    private int sortMode;
    private boolean reversed;

    /**
     * Both arguments are cast to FileItem, so the sorted list must hold only FileItems.
     */
    public int compare(Object o1, Object o2)
    {
        return compareItems((FileItem)o1, (FileItem)o2);
    }

    public FileSortComparator(int mode, boolean sortReversed)
    {
        sortMode = mode;
        reversed = sortReversed;
    }

    public void setReversed(boolean rev)
    {
        reversed = rev;
    }

    public int getSortMode()
    {
        return sortMode;
    }

    public int compareItems(FileItem i1, FileItem i2)
    {
        int result;
        // Unknown modes fall to the default branch and behave like mode 0.
        switch(sortMode)
        {
            case 0:
            default:
                result = 0;
                break;

            case 1:
                result = compareByName(i1, i2);
                break;

            case 2:
                result = compareByType(i1, i2);
                break;

            case 3:
                result = compareBySize(i1, i2);
                break;

            case 4:
                result = compareByTrackName(i1, i2);
                break;

            case 5:
                result = compareByArtist(i1, i2);
                break;

            case 6:
                result = compareByAlbum(i1, i2);
                break;

            case 7:
                result = compareByTime(i1, i2);
                break;
        }
        
        // Negation happens after dispatch, so a folder-before-file -1 becomes 1.
        if(reversed)
            result *= -1;
        return result;
    }

    private int compareByName(FileItem i1, FileItem i2)
    {
        int ret;
        if(i1.getType() == 0 && i2.getType() != 0)
            ret = -1;
        else
        if(i1.getType() != 0 && i2.getType() == 0)
            ret = 1;
        else
            ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
        return ret;
    }

    /**
     * Among non-folders the higher type number comes first, so type 2 sorts before type 1; ties
     * are broken by name.
     */
    private int compareByType(FileItem i1, FileItem i2)
    {
        int ret;
        if(i1.getType() == 0 && i2.getType() != 0)
        {
            ret = -1;
        } else
        {
            if(i1.getType() != 0 && i2.getType() == 0)
                return 1;
            ret = i2.getType() - i1.getType();
            if(ret == 0)
                ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
        }
        return ret;
    }

    private int compareBySize(FileItem i1, FileItem i2)
    {
        int ret;
        if(i1.getType() == 0 && i2.getType() != 0)
        {
            ret = -1;
        } else
        {
            if(i1.getType() != 0 && i2.getType() == 0)
                return 1;
            // The byte-length difference is narrowed to int; equal sizes fall back to comparing
            // names.
            ret = (int)(i1.getFile().length() - i2.getFile().length());
            if(ret == 0)
                ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
        }
        return ret;
    }

    /**
     * Compares non-folders by track title, case-sensitively. An item with track metadata comes
     * before one without, and two items without metadata compare by file name.
     */
    private int compareByTrackName(FileItem i1, FileItem i2)
    {
        int ret = -1;
        if(i1.getType() != 0 || i2.getType() == 0)
        {
            if(i1.getType() != 0 && i2.getType() == 0)
                return 1;
            if(i1.getType() == 0 && i2.getType() == 0)
                ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
            else
            {
                MusicTrack mt1 = i1.getMusicTrack();
                MusicTrack mt2 = i2.getMusicTrack();
                // When mt1 is set and mt2 is null, this outer test fails and the initial -1 is
                // returned.
                if(mt1 == null || mt2 != null)
                    if(mt1 == null && mt2 != null)
                        ret = 1;
                    else
                    if(mt1 == null && mt2 == null)
                        ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
                    else
                        ret = mt1.name.compareTo(mt2.name);
            }
        }
        return ret;

    }

    /**
     * Same scheme as compareByTrackName, comparing artist strings instead.
     */
    private int compareByArtist(FileItem i1, FileItem i2)
    {
        int ret = -1;
        if(i1.getType() != 0 || i2.getType() == 0)
        {
            if(i1.getType() != 0 && i2.getType() == 0)
                return 1;
            if(i1.getType() == 0 && i2.getType() == 0)
                ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
            else
            {
                MusicTrack mt1 = i1.getMusicTrack();
                MusicTrack mt2 = i2.getMusicTrack();
                if(mt1 == null || mt2 != null)
                    if(mt1 == null && mt2 != null)
                        ret = 1;
                    else
                    if(mt1 == null && mt2 == null)
                        ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
                    else
                        ret = mt1.artist.compareTo(mt2.artist);
            }
        }
        return ret;
    }

    /**
     * Same scheme as compareByTrackName, comparing album strings instead.
     */
    private int compareByAlbum(FileItem i1, FileItem i2)
    {
        int ret = -1;
        if(i1.getType() != 0 || i2.getType() == 0)
        {
            if(i1.getType() != 0 && i2.getType() == 0)
                return 1;
            if(i1.getType() == 0 && i2.getType() == 0)
                ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
            else
            {
                MusicTrack mt1 = i1.getMusicTrack();
                MusicTrack mt2 = i2.getMusicTrack();
                if(mt1 == null || mt2 != null)
                    if(mt1 == null && mt2 != null)
                        ret = 1;
                    else
                    if(mt1 == null && mt2 == null)
                        ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
                    else
                        ret = mt1.album.compareTo(mt2.album);
            }
        }
        return ret;

    }

    private int compareByTime(FileItem i1, FileItem i2)
    {
        int ret = -1;
        
        if(i1.getType() != 0 || i2.getType() == 0)
        {
            if(i1.getType() != 0 && i2.getType() == 0)
                return 1;
            if(i1.getType() == 0 && i2.getType() == 0)
                return i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
        
            MusicTrack mt1 = i1.getMusicTrack();
            MusicTrack mt2 = i2.getMusicTrack();
            if(mt1 == null || mt2 != null)
                if(mt1 == null && mt2 != null)
                    ret = 1;
                else
                if(mt1 == null && mt2 == null)
                    ret = i1.getFile().getName().compareToIgnoreCase(i2.getFile().getName());
                else
                {
                    String mt1sec[] = mt1.totalSeconds.split(":");
                    String mt2sec[] = mt2.totalSeconds.split(":");
                    // totalSeconds is split at ':' into minutes and seconds. For example, 3:05
                    // against 2:50 gives 185 - 170 = 15, so the longer track sorts later.
                    ret = 60 * Integer.valueOf(mt1sec[0]) + Integer.valueOf(mt1sec[1]) - (60 * Integer.valueOf(mt2sec[0]) + Integer.valueOf(mt2sec[1]));
                }
        }
        return ret;
    }

    /**
     * Maps the stored preference string to a mode by matching it against the localized option
     * strings. An unmatched string gives mode 0, meaning no sorting.
     */
    public void setSortFromPreference(Context c, String method)
    {
        if(method.equals(c.getString( R.string. filebrowser_pref_sortByName )))
            sortMode = 1;
        else
        if(method.equals(c.getString( R.string. filebrowser_pref_sortByType )))
            sortMode = 2;
        else
        if(method.equals(c.getString( R.string. filebrowser_pref_sortBySize )))
            sortMode = 3;
        else
        if(method.equals(c.getString( R.string. filebrowser_pref_sortByTrackName )))
            sortMode = 4;
        else
        if(method.equals(c.getString( R.string. filebrowser_pref_sortByArtist )))
            sortMode = 5;
        else
        if(method.equals(c.getString( R.string. filebrowser_pref_sortByAlbum )))
            sortMode = 6;
        else
        if(method.equals(c.getString( R.string. filebrowser_pref_sortByTime )))
            sortMode = 7;
        else
            sortMode = 0;
    }
}
