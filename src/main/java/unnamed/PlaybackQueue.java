/*
 * Holds one shared, ordered list of MusicTrack objects plus the index of the current track, and
 * lets callers replace the list, edit it in place or step through it. Most edits build a fresh
 * QueueLoadEvent that carries the list, the index and a type of NEW_QUEUE_LOAD or QUEUE_CHANGED,
 * and hand it to every load listener. Index moves call either the index listeners or the change
 * listeners instead. Tracks are built from MediaStore audio cursor rows, with missing text filled
 * in and the duration turned into an mm:ss string. All state lives on the instance returned by
 * getInstance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.belmenix.nplayer_1.MusicQueue.QueueLoadEvent;
import com.belmenix.nplayer_1.common.MusicAlbum;
import com.belmenix.nplayer_1.common.MusicTrack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class PlaybackQueue {
	/**
	 * Created lazily on the first getInstance call and never reset in this class.
	 */
	private static PlaybackQueue instance=null;
	/**
	 * Public and reassigned by the load methods, so a reference a caller holds may stop being the
	 * live queue after a reload.
	 */
	public LinkedList queue = null;
	/**
	 * Position of the current track in queue; the load methods store whatever index they are given
	 * without a range check.
	 */
	private int currentIndex = 0;
	private ArrayList loadListeners = new ArrayList();
	private ArrayList changeListeners = new ArrayList();
	private ArrayList indexListeners=new ArrayList();
	/**
	 * The last event built; setCurrentIndex and setCurrentIndexAndRefresh write into it, so a
	 * load, restore or edit must have run first.
	 */
	private QueueLoadEvent loadEvent = null;

	private PlaybackQueue(){
		queue = new LinkedList();
	}

	public static PlaybackQueue getInstance(){
		if(instance==null){
			instance=new PlaybackQueue();		
		}
		return instance;
	}
	public  LinkedList getQueue(){
		return queue;
	}
	/**
	 * Keeps the same track current across a move by remembering it, moving the other track and
	 * then searching for it again by equals. For [A,B,C] with index 0, moving 0 to 2 gives
	 * [B,C,A], and the search sets the index to 2. endIndex counts positions after the removal,
	 * and the queue must not be empty because the current track is read first.
	 */
	public void moveTrack(int startIndex,int endIndex){
		MusicTrack currentTrk = (MusicTrack)queue.get(currentIndex);
		MusicTrack movedTrack = (MusicTrack)queue.remove(startIndex);
		queue.add(endIndex, movedTrack);
		int indx = 0;
		for(MusicTrack t : (LinkedList<MusicTrack>)queue){
			if(t.equals(currentTrk)){
				currentIndex = indx;
				break;
			}
			indx++;
		}
		notifyQueueChanged();
	}

	/**
	 * Adopts the caller's list itself rather than a copy, so later changes the caller makes to it
	 * show up in the queue; the cached event is reused when one exists.
	 */
	public void loadQueue(LinkedList q,int index){
		this.queue = q;
		this.currentIndex = index;
		if(loadEvent != null){
			loadEvent.currentSongIndx = this.currentIndex;
			loadEvent.songList = this.queue;
		}else{
			loadEvent = new QueueLoadEvent(this);
			loadEvent.currentSongIndx = this.currentIndex;
			loadEvent.songList = this.queue;
		}
		loadEvent.eventType = QueueLoadEvent.NEW_QUEUE_LOAD;
		dispatchLoadEvent(loadEvent); 

	}
	/**
	 * Makes the same state change as loadQueue but sets no event type and dispatches nothing, so
	 * no listener learns of the restored queue.
	 */
	public void restoreQueue(LinkedList q,int index){
		this.queue = q;
		this.currentIndex = index;
		if(loadEvent != null){
			loadEvent.currentSongIndx = this.currentIndex;
			loadEvent.songList = this.queue;
		}else{
			loadEvent = new QueueLoadEvent(this);
			loadEvent.currentSongIndx = this.currentIndex;
			loadEvent.songList = this.queue;
		}
	}
	/**
	 * Indices outside the queue, or equal to the current one, are ignored; a real change reaches
	 * only the index listeners.
	 */
	public void setCurrentIndex(int index){
		if(index>=0 && index<queue.size()){
			if(index!=currentIndex){
				this.currentIndex=index;
				loadEvent.currentSongIndx = this.currentIndex;
				notifyIndexListeners(index);	
			}
		}
	}
	/**
	 * Applies the same checks as setCurrentIndex, but a real change is reported to the change
	 * listeners instead of the index listeners.
	 */
	public void setCurrentIndexAndRefresh(int index){

		if(index>=0 && index<queue.size()){
			if(index!=currentIndex){
				this.currentIndex=index;
				loadEvent.currentSongIndx = this.currentIndex;
				notifyChangeListeners();	
			}
		}
	}
	/**
	 * Wraps past the end: with three tracks, index 2 becomes 3 and then 0.
	 */
	public void playNext(){
		currentIndex++;
		if(currentIndex >= queue.size()) currentIndex=0;
		if(loadEvent != null){
			loadEvent.currentSongIndx = this.currentIndex;
		}
		notifyChangeListeners();		
	}
	/**
	 * Wraps before the start to the last index, so 0 becomes 2 with three tracks.
	 */
	public void playPrevious(){
		currentIndex--;
		if(currentIndex < 0) currentIndex = queue.size()-1;
		if(loadEvent != null){
			loadEvent.currentSongIndx = this.currentIndex;
		}
		notifyChangeListeners();
	}
	public int getCurrentIndex(){
		return currentIndex;
	}

	/**
	 * Turns every cursor row into a MusicTrack, then makes that list the queue with the given
	 * position as current and dispatches NEW_QUEUE_LOAD. A null or empty cursor still replaces the
	 * queue, with an empty list. The cursor is left past its last row and is not closed here.
	 */
	public LinkedList loadFromCursor(Cursor cr,int position){
		LinkedList<MusicTrack> newSongList = new LinkedList();
		MusicTrack track;

		if(cr != null && cr.moveToFirst()){
			do{
				track = new MusicTrack();
				track.id          = 	cr.getInt(cr.getColumnIndex(MediaStore.Audio.Media._ID));		
				track.album       = 	cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.ALBUM));	
				track.artist      = 	cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				track.name        = 	cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.TITLE));
				track.fullPatch   = 	cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.DATA));
				track.album_id   = 		cr.getLong(cr.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String duration              = 	cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.DURATION));
				// A blank album or artist becomes "<unknown>"; a null title or path becomes an
				// empty string.
				if(track.album == null || track.album.length() == 0) track.album = "<unknown>";
				if(track.artist == null || track.artist.length() == 0) track.artist = "<unknown>";
				if(track.name == null) track.name = "";
				if(track.fullPatch == null) track.fullPatch = "";

				float seconds = 0;
				try {
					// DURATION is read as milliseconds; if it is null or cannot be parsed, the
					// track gets 0 seconds and shows 00:00.
					if(duration != null) seconds = (Float.parseFloat(duration))/1000.0f;
				} catch(NumberFormatException e) {
					Logger.log("MusicQueueProvider", "NumberFormatException [string=" + duration +"]: ", e); 
				}
				// The cast applies before the division, so whole seconds are used: "185500" gives
				// 185.5 s, min = 185 / 60 = 3, remainder 185 - 180 = 5, time "03:05" and
				// totalMilis 185500. Minutes above 99 simply print with more digits.
				int min = (int)seconds/60;
				DecimalFormat df = new java.text.DecimalFormat("00");
				String time = String.valueOf(df.format(min));
				time += ":";
				time += df.format(((int)seconds)-(min*60));
				track.totalSeconds = new String(time);
				track.totalMilis = (long)(seconds*1000);

				newSongList.add(track);
				Logger.log("Track in QUEUE",track.fullPatch);
			}while(cr.moveToNext());
		}
		// The position is not checked against the size of the new list.
		currentIndex = position;
		loadEvent = new QueueLoadEvent(this);
		loadEvent.currentSongIndx = this.currentIndex;
		loadEvent.songList = newSongList;
		queue = newSongList;
		loadEvent.eventType = QueueLoadEvent.NEW_QUEUE_LOAD;
		dispatchLoadEvent(loadEvent); 
		return newSongList;
	}	
	
	/**
	 * Clones the given list so that later edits to the queue and to the caller's list do not
	 * affect each other; the clone is shallow, so the MusicTrack objects are shared.
	 */
	public void loadQueueCopy(LinkedList q,int index){
		currentIndex = index;
		loadEvent = new QueueLoadEvent(this);
		loadEvent.currentSongIndx = this.currentIndex;
		LinkedList<MusicTrack> newSongList = (LinkedList<MusicTrack>)q.clone();
		loadEvent.songList = newSongList;
		queue= newSongList;
		loadEvent.eventType = QueueLoadEvent.NEW_QUEUE_LOAD;
		dispatchLoadEvent(loadEvent); 
	}
	/**
	 * Parses rows the same way as loadFromCursor but only returns the list; the queue, the index
	 * and the listeners are untouched.
	 */
	public LinkedList readTracksFromCursor(Cursor cr){
		LinkedList newSongList = new LinkedList();
		MusicTrack track;

		if(cr != null && cr.moveToFirst()){
			do{
				track = new MusicTrack();
				track.id               =      cr.getInt(cr.getColumnIndex(MediaStore.Audio.Media._ID));		
				track.album            =      cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.ALBUM));	
				track.artist           =      cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				track.name             =      cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.TITLE));
				track.album_id         =      cr.getLong(cr.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				track.fullPatch        =      cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.DATA));
				String duration             =      cr.getString(cr.getColumnIndex(MediaStore.Audio.Media.DURATION));
				if(track.album == null || track.album.length() == 0) track.album = "<unknown>";
				if(track.artist == null || track.artist.length() == 0) track.artist = "<unknown>";
				if(track.name == null) track.name = "";
				if(track.fullPatch == null) track.fullPatch = "";

				float seconds = 0;
				try {
					if(duration != null) seconds = (Float.parseFloat(duration))/1000.0f;
				} catch(NumberFormatException e) {
					Logger.log("MusicQueueProvider", "NumberFormatException [string=" + duration +"]: ", e); 
				}
				
				int min = (int)seconds/60;

				DecimalFormat df = new java.text.DecimalFormat("00");
				String time = String.valueOf(df.format(min));
				time += ":";
				
				time += df.format(((int)seconds)-(min*60));
				track.totalSeconds = new String(time);
				track.totalMilis = (long)(seconds*1000);

				newSongList.add(track);
				Logger.log("Track in QUEUE",track.fullPatch);
			}while(cr.moveToNext());
		}

		return newSongList;
	}	

	/**
	 * Announces the current list and index as QUEUE_CHANGED; moveTrack calls it after reordering.
	 */
	public void notifyQueueChanged(){
		loadEvent = new QueueLoadEvent(this);
		loadEvent.currentSongIndx = this.currentIndex;
		loadEvent.songList = queue;
		loadEvent.eventType = QueueLoadEvent.QUEUE_CHANGED;
		dispatchLoadEvent(loadEvent);
	}	
	
	
	/**
	 * Puts the track right after the current one and leaves the index unchanged, so the same track
	 * stays current: [A,B] with index 0 becomes [A,X,B]. On an empty queue, or with an index equal
	 * to the size, it inserts at the index itself.
	 */
	public void addTrackAfterCurrent(MusicTrack trk){
		if(queue.size() == 0 || currentIndex == queue.size()){
			queue.add(currentIndex, trk);
		}else{
			queue.add(currentIndex+1, trk);
		}
		loadEvent = new QueueLoadEvent(this);
		loadEvent.currentSongIndx = this.currentIndex;
		loadEvent.songList = queue;
		loadEvent.eventType = QueueLoadEvent.QUEUE_CHANGED;
		dispatchLoadEvent(loadEvent);

	}
	//insert at current position
	//NewQueueLoad Event dispatched
	
	public void insertTrackAtCurrent(MusicTrack trk){

		// The old current track shifts one place later while the index stays, so the new track
		// takes its place as current.
		queue.add(currentIndex, trk);

		loadEvent = new QueueLoadEvent(this);
		loadEvent.currentSongIndx = this.currentIndex;
		loadEvent.songList = queue;
		loadEvent.eventType = QueueLoadEvent.NEW_QUEUE_LOAD;
		dispatchLoadEvent(loadEvent);
	}
	//append track at end
	//QueueChange Event dispatched	
	public void appendTrack(MusicTrack trk){
		queue.add(trk);
		loadEvent = new QueueLoadEvent(this);
		loadEvent.currentSongIndx = this.currentIndex;
		loadEvent.songList = queue;
		loadEvent.eventType = QueueLoadEvent.QUEUE_CHANGED;
		dispatchLoadEvent(loadEvent);

	}

	//ALBUM OPERATIONS
	public void addAlbumAfterCurrent(Context context,MusicAlbum alb){
		// Adds the album's tracks at the end of the queue through appendTracks, not after the
		// current track.
		LinkedList<MusicTrack> albumList = AlbumArtManager.getInstance().getTracksForAlbum(context, alb);
		appendTracks(albumList);
	}
	public void loadAlbum(Context context,MusicAlbum alb){
		LinkedList<MusicTrack> albumList = AlbumArtManager.getInstance().getTracksForAlbum(context, alb);
		// Replaces the queue with a copy of the album's tracks and makes the first one current.
		loadQueueCopy(albumList, 0);
	}
	
	public void appendAlbum(Context context,MusicAlbum alb){
		LinkedList<MusicTrack> albumList = AlbumArtManager.getInstance().getTracksForAlbum(context, alb);
		// Inserts the album's tracks right after the current track through addTracksAfterCurrent.
		addTracksAfterCurrent(albumList);
	}


	/**
	 * Inserts the whole list after the current track, in its own order, and keeps the index: [A,B]
	 * with index 0 and [X,Y] gives [A,X,Y,B]. The event is QUEUE_CHANGED even when the queue was
	 * empty.
	 */
	public void addTracksAfterCurrent(LinkedList trkLst){
		if(queue.size() == 0){
			queue.addAll(trkLst);
		}else{
			queue.addAll((currentIndex+1),trkLst);
		}
		loadEvent = new QueueLoadEvent(this);
		loadEvent.currentSongIndx = this.currentIndex;
		loadEvent.songList = queue;
		loadEvent.eventType = QueueLoadEvent.QUEUE_CHANGED;
		dispatchLoadEvent(loadEvent);
	}

	//append tracks at end
	//NewQueueLoad Event dispatched if the queue was empty, QueueChange Event otherwise
	public void appendTracks(LinkedList trkLst){
		// Emptiness has to be captured before addAll, which would otherwise hide whether the queue
		// started empty.
		boolean wasEmpty = queue.size() == 0;
		queue.addAll(trkLst);
		loadEvent = new QueueLoadEvent(this);
		loadEvent.currentSongIndx = this.currentIndex;
		loadEvent.songList = queue;
		if(wasEmpty == false) loadEvent.eventType = QueueLoadEvent.QUEUE_CHANGED;
		else loadEvent.eventType = QueueLoadEvent.NEW_QUEUE_LOAD;
		dispatchLoadEvent(loadEvent);

	}
	//remove from queue
	public void removeTrack(int position){
		// Removes the first element equal to the track at position, so with duplicates an earlier
		// copy may go instead. The index moves down when the removed track was before it, or when
		// it now equals the size: [A,B,C] with index 2, removing 2, gives [A,B] and index 1.
		// Removing the current track from the middle leaves the index in place, so the following
		// track becomes current. Removing the current track is sent as NEW_QUEUE_LOAD and any
		// other as QUEUE_CHANGED; both cases then notify the change listeners.
		MusicTrack removedTrack = (MusicTrack)queue.get(position);
		if (removedTrack.equals(queue.get(currentIndex))) {
			queue.remove(removedTrack);
			loadEvent = new QueueLoadEvent(this);
			loadEvent.songList = queue;
			if (currentIndex == queue.size() ||  position < currentIndex) 
				currentIndex--;
			loadEvent.currentSongIndx = this.currentIndex;
			loadEvent.eventType = QueueLoadEvent.NEW_QUEUE_LOAD;
			dispatchLoadEvent(loadEvent);
			notifyChangeListeners();
		} else {
			queue.remove(removedTrack);
			loadEvent = new QueueLoadEvent(this);
			loadEvent.songList = queue;
			if (currentIndex == queue.size() ||  position < currentIndex) 
				currentIndex--;
			loadEvent.currentSongIndx = this.currentIndex;
			loadEvent.eventType = QueueLoadEvent.QUEUE_CHANGED;
			dispatchLoadEvent(loadEvent);
			notifyChangeListeners();
		}
	}
	public int getSize(){
		return queue.size();
	}

	//EVENT DISPATCHER
	private void dispatchLoadEvent(QueueLoadEvent event){
		// Listeners run in the order they were added; one that adds or removes a load listener
		// inside its callback would make the ArrayList iterator throw
		// ConcurrentModificationException.
		Iterator iter = loadListeners.iterator();
		while(iter.hasNext()) ((QueueLoadListener) iter.next()).onQueueLoaded(event);
	}
	private void notifyChangeListeners(){
		for(Iterator i = changeListeners.iterator(); i.hasNext();){
			QueueChangeListener listener = (QueueChangeListener)i.next();
			listener.onQueueRefresh();
		}
	}
	private void notifyIndexListeners(int index){
		for(Iterator i = indexListeners.iterator(); i.hasNext();){
			QueueIndexListener listener = (QueueIndexListener)i.next();
			listener.onIndexChanged(index);
		}
	}
	

	/**
	 * A listener added twice is called twice per event; each remove drops one registration.
	 */
	public void addLoadListener(QueueLoadListener listener){
		loadListeners.add(listener);
	}
	public void removeLoadListener(QueueLoadListener listener){
		loadListeners.remove(listener);
	}

	public void addIndexListener(QueueIndexListener listener){
		indexListeners.add(listener);	
	}

	public void removeIndexListener(QueueIndexListener listener){
		indexListeners.remove(listener);
	}

	public void addChangeListener(QueueChangeListener listener){
		changeListeners.add(listener);
	}
	public void removeChangeListener(QueueChangeListener listener){
		changeListeners.remove(listener);
	}


}
