/*
 * A click listener that asks the server to toggle mute for its zone. The zone is identified by its
 * GUID, and the call goes through ZoneVolumeAdapter's static model reference.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.Zone;

class ZoneMuteClickListener implements View.OnClickListener {
	final ZoneVolumeAdapter adapter;
	private final Zone zone;

	ZoneMuteClickListener(ZoneVolumeAdapter adapter, Zone zone) {
		this.adapter = adapter;
		this.zone = zone;
	}

	@Override
	public void onClick(View v) {
		ZoneVolumeAdapter.appState.server.toggleMute(zone.getGUID());
	}
}
