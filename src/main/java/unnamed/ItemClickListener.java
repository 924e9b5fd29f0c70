/*
 * Handles taps in the file browser list by the tapped item's type. Folders are opened, tracks
 * start or extend playback, and type 1 files open a details dialog.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;

import java.util.LinkedList;

class ItemClickListener implements AdapterView.OnItemClickListener {
    
    final FileBrowserFragment owner;
    
    ItemClickListener(FileBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        FileItem fi = (FileItem)owner.items.get(position);
        if(fi.getType() == 0)
        {
            // The current scroll state is saved before relisting, so navigateUp can return to it.
            owner.saveListState();
            owner.showDirectory(fi.getFile(), 0);
        } else
        if(fi.getType() == 2)
        {
            LinkedList items = new LinkedList();
            int trackOnList = 0;
            // Every track in the listing is collected. trackOnList is the tapped track's index
            // counted among tracks only: for folder, track, file, then the tapped track at
            // position 3, it is 1.
            for(int i = 0; i < owner.items.size(); i++)
                if(((FileItem)owner.items.get(i)).getType() == 2)
                {
                    if(i == position)
                        trackOnList = items.size();
                    items.add(AlbumArtManager.getInstance().getTrackByPath(owner.getActivity(), ((FileItem)owner.items.get(i)).getFile().getAbsolutePath()));
                }

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(v.getContext());
            // With prefAddToQueueDefault unset, the queue is replaced and the player opened;
            // otherwise only the tapped track is appended.
            if(!sharedPrefs.getBoolean("prefAddToQueueDefault", false))
            {
                PlaybackQueue.getInstance().loadQueue(items, trackOnList);
                owner.startActivity(new Intent(owner.getActivity(), Main.class));
            } else
            {
                PlaybackQueue.getInstance().appendTrack((MusicTrack)items.get(trackOnList));
                CustomToast.makeToastWithGravity(owner.getActivity(), "Added to current queue", Toast.LENGTH_SHORT, Gravity.BOTTOM).show();
            }
        } else
        if(fi.getType() == 1)
        {
            FileDetailsDialog dialog = new FileDetailsDialog(owner.getActivity(), fi);
            dialog.show();
        }
    }
}
