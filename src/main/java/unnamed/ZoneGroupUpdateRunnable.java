package unnamed;

import com.valvolio.client.Containers.ZoneGroup;

class ZoneGroupUpdateRunnable implements Runnable {

    final ZoneGroupObserver2 owner;
    private final ZoneGroup group;
    
    ZoneGroupUpdateRunnable(ZoneGroupObserver2 owner, ZoneGroup zg) {
        
        this.owner = owner;
        this.group = zg;
    }
    
    @Override
    public void run() {

        // This makes the same call as NsaDialogRunnable, but without the trace log.
        this.owner.browser.showNoSourcesDialog(this.group);
    }
};
