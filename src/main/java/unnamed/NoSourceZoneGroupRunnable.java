/*
 * Holds the ZoneGroup captured when posted and, on the UI thread, asks the browser to show its
 * no-sources dialog for that group.
 */
package unnamed;

import com.valvolio.client.Containers.ZoneGroup;

class NoSourceZoneGroupRunnable implements Runnable {

    final NoSourceZoneGroupObserver owner;
    private final ZoneGroup group;
    
    NoSourceZoneGroupRunnable(NoSourceZoneGroupObserver owner, ZoneGroup zg) {
        
        this.owner = owner;
        this.group = zg;
    }
    
    @Override
    public void run() {

        this.owner.browser.showNoSourcesDialog(this.group);
    }
}
