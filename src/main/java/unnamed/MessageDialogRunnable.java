/*
 * Runs on the UI thread to create, cache and show a ClientHub dialog keyed by one name.
 */
package unnamed;

class MessageDialogRunnable implements Runnable {

    final MessageObserver owner;
    private final String name;
    
    MessageDialogRunnable(MessageObserver owner, String name) {
        
        this.owner = owner;
        this.name = name;
    }
    
    @Override
    public void run() {

        // A new instance replaces any earlier entry under this name, and the show call below is
        // skipped if the cached value is null.
        this.owner.browser.tabCache.put(this.name, ClientHub.newInstance(this.name));

        if (this.owner.browser.tabCache.get(this.name) != null) {

            this.owner.browser.tabCache.get(this.name).show(this.owner.browser.getSupportFragmentManager(),
                    this.name);
        }
    }
};
