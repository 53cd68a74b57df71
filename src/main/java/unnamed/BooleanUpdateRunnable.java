/*
 * Carries one Boolean, captured when the runnable is posted, and hands it to the owning observer's
 * browser through onTabModeChanged when run.
 */
package unnamed;

class BooleanUpdateRunnable implements Runnable {

    final BooleanUpdateObserver owner;
    private final boolean flag;
    
    BooleanUpdateRunnable(BooleanUpdateObserver owner, boolean flag) {
        
        this.owner = owner;
        this.flag = flag;
    }
    
    @Override
    public void run() {

        this.owner.browser.onTabModeChanged(this.flag);
    }
};
