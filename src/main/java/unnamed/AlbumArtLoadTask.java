/*
 * Runs the given loader's execute once on its host's target, with the fixed arguments null, -1 and
 * 0.
 */
package unnamed;

class AlbumArtLoadTask implements Runnable {
    final AlbumArtLoader albumArtLoader;

    AlbumArtLoadTask(AlbumArtLoader albumArtLoader) {
        this.albumArtLoader = albumArtLoader;
    }

    @Override
    public void run() {
        this.albumArtLoader.execute(this.albumArtLoader.host.target, null, -1, 0);
    }
}
