package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.valvolio.client.Containers.Zone;
import com.valvolio.client.R;

/**
 * Picker for one zone's source. setZone must be called before the dialog is created, because the
 * title reads the zone's name.
 */
public class ZoneSourceDialog extends SherlockDialogFragment
{
	Zone zone;
	static MmsClient controller;
	ZoneSourceListAdapter sourceAdapter;
	AlertDialog dialog;
	
	ZoneSourceObserver observer = new ZoneSourceObserver(this);
	
	
	
	public void setZone(Zone zone)
	{
		this.zone = zone;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
	    controller = AppUtils.getModel();
        controller.server.setSourcesFlag(true);
        controller.server.metaListeners.addObserver(observer);
        
        setStyle(STYLE_NO_TITLE, R.style.Theme_autonomic_Dialog);
        setShowsDialog(true);
        // Not cancelable, so only Cancel or a list click closes it, and both of those unregister
        // the observer added above.
        setCancelable(false);
        // Kept through a rotation: a new instance would have no zone, and this one's observer
        // would stay registered for a detached fragment.
        setRetainInstance(true);
	    
		sourceAdapter = new ZoneSourceListAdapter(getActivity(), controller.server.pendingSources);
        
		dialog = new AlertDialog.Builder(getActivity())
		    .setTitle(getString(R.string.sourceForZone) + " " + zone.getName())
		    .setNeutralButton(R.string.cancel, new ZoneSourceCancelListener(this))
		    .setAdapter(sourceAdapter, new ZoneSourceClickListener(this))
		    .create();
		
		return dialog;
	}

	@Override
	public void onDestroyView()
	{
		// The retained fragment's dialog goes with the old activity; its dismiss message must not
		// close the fragment, which shows a new dialog in the new activity.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}
