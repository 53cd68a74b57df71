package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

/**
 * Toggles the bound zone through the server held by the shared app model.
 */
class ZoneToggleClickListener implements View.OnClickListener
{
    final MirageListAdapter adapter;
    private final MirageItemBase item;

    ZoneToggleClickListener(MirageListAdapter adapter, MirageItemBase x) { this.adapter = adapter; item = x; }

	public void onClick(View arg0) { MirageListAdapter.app.server.powerOn(item); }

}
