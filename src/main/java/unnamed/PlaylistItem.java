/*
 * One playlist row: a name and an id, negative for built-in entries, otherwise a MediaStore
 * playlist id.
 */
package unnamed;

public class PlaylistItem {

	public String name;
	public long id;
	
	final PlaylistListFragment owner;
	
	public PlaylistItem(PlaylistListFragment owner) {
		this.owner = owner;
	}
	
	public PlaylistItem(PlaylistListFragment owner, long playlistId, String name) {
		this.owner = owner;

		this.name = name;
		this.id = playlistId;
	}

}
