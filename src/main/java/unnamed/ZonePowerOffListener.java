package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

class ZonePowerOffListener implements View.OnClickListener {
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	ZonePowerOffListener(MirageListAdapter adapter, MirageItemBase item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// Power off goes straight to the server object rather than through a model method.
		MirageListAdapter.app.server.powerOff(item);
	}
}
