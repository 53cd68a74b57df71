/*
 * Calls the browser's refresh on the UI thread for its owning ReloadObserver.
 */
package unnamed;

class ReloadRunnable implements Runnable {

    final ReloadObserver owner;
    
    ReloadRunnable(ReloadObserver owner) {
        
        this.owner = owner;
    }
    
    @Override
    public void run() {

        this.owner.browser.refresh();
    }
};
