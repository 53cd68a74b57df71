package unnamed;

import com.valvolio.client.Containers.ZoneGroup;

class NsaDialogRunnable implements Runnable {

    final NsaObserver owner;
    private final ZoneGroup group;
    
    NsaDialogRunnable(NsaObserver owner, final ZoneGroup zg) {
        
        this.owner = owner;
        this.group = zg;
    }
    
    @Override
    public void run() {

        this.owner.log.trace("SNSA - Should pop nsa dialog");
        // This makes the same dialog call as NoSourceZoneGroupRunnable, with a trace line before it.
        this.owner.browser.showNoSourcesDialog(this.group);
    }
}
