/*
 * Carries a song list, the current song's index and an event type, with NEW_QUEUE_LOAD and
 * QUEUE_CHANGED as type codes; the type starts at -1 and the index at 0.
 */
package com.belmenix.nplayer_1.MusicQueue;

import java.util.EventObject;
import java.util.LinkedList;

public class QueueLoadEvent extends EventObject {
	private static final long serialVersionUID = -3742329459598578056L;
	
	public static int NEW_QUEUE_LOAD = 1;
	  public static int QUEUE_CHANGED = 2;
	  
	  public LinkedList songList = null;
	  public int currentSongIndx = 0;
	  public int eventType = -1;
	  
	  public QueueLoadEvent(Object source) {
	    super(source);
	  }
}
