/*
 * Single callback with no arguments; AlbumsFragment rebuilds its album list on each call.
 */
package unnamed;

public interface DatabaseChangedListener {

	public void onDatabaseChanged();
}
