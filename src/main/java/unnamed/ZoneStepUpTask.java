package unnamed;

import com.valvolio.client.Containers.Zone;

import java.util.TimerTask;

/**
 * TimerTask that sends one volume-up step for its zone's GUID to the shared model's server each
 * time it runs.
 */
public class ZoneStepUpTask extends TimerTask {

    final Zone zone;
    
    public ZoneStepUpTask(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void run() {
        AppUtils.model.server.volumeUp(zone.getGUID());
    }

}
