/*
 * Deferred call that asks AlbumArtLoader to update its current list for the given name and value,
 * passing -1 as the third argument.
 */
package unnamed;

/* package */class ListUpdateRunnable implements Runnable {

    final AlbumArtLoader owner;
    final String name;
    final int value;

    ListUpdateRunnable(AlbumArtLoader owner, String name, int value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        owner.updateList(owner.state.currentList, name, -1, value);
    }
}
