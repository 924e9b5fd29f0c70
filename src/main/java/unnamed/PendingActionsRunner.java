/*
 * Runnable that runs the album art loader's pending actions when it is posted.
 */
package unnamed;

class PendingActionsRunner implements Runnable {
    final AlbumArtLoader actions;

    PendingActionsRunner(AlbumArtLoader actions){
        this.actions = actions;
    }

    @Override public void run() {
        actions.execPendingActions();
    }
}
