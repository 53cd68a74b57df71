/*
 * Passes the captured KeyValuePair to the browser's onUiUpdate, with false as the first argument,
 * on the UI thread.
 */
package unnamed;

class ServerStatusRunnable implements Runnable {

    final ServerStatusObserver owner;
    private final KeyValuePair info;
    
    ServerStatusRunnable(ServerStatusObserver owner, final KeyValuePair info) {
        
        this.owner = owner;
        this.info = info;
    }
    
    @Override
    public void run() {

        this.owner.browser.onUiUpdate(false, this.info);
    }
};
