/*
 * Non-cancelable dialog for choosing which zones belong to a zone group. onCreateView inflates the
 * layout and requests zones when the group has no source. bindZoneGroup then fills a
 * multiple-choice list from the server's zones, checks those the group holds and shows its four
 * metadata lines. The button listeners act on zoneList, and Done applies the checked positions
 * through the model. setZoneGroup must run before the view is created, because onCreateView reads
 * zoneGroup at once.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.R;
import com.valvolio.client.uiobjects.ImageViewAsync;

public class ZoneGroupDialogFragment extends SherlockDialogFragment {

    /**
     * Package-visible so the button listeners can read and set its checked rows.
     */
    ListView zoneList;
    private TextView meta1View, meta2View, meta3View, meta4View;
    private View dialogView;
    ZoneGroup zoneGroup;
    private ImageViewAsync artView;
    private SourcesListAdapter zoneAdapter;
    private Button deselectAllButton, selectAllButton, cancelButton, doneButton;

    /**
     * Static and set in onCreate; the button listeners reach the model through it.
     */
    static MmsClient appState;

    public ZoneGroupDialogFragment() {
	super();
    }

    public void setZoneGroup(ZoneGroup zoneGroup) {
	this.zoneGroup = zoneGroup;
    }

    /**
     * Needs the views found in onCreateView; it also marks this group as the server's current one.
     */
    public void bindZoneGroup(ZoneGroup zoneGroup) {
	setZoneGroup(zoneGroup);
	appState.server.setCurrentZoneGroup(zoneGroup);
	// make adapter according to zone group list; Done resolves the checked rows against pendingZones
	appState.server.pendingZones = appState.server.zones.getItems();
	// Checked-style rows go with the multiple choice mode set in onCreateView.
	zoneAdapter = new SourcesListAdapter(this.getActivity(), android.R.layout.simple_list_item_checked, appState.server.pendingZones);
	zoneList.setAdapter(zoneAdapter);

	// Cycle through Zones
	for (int i = 0; i < appState.server.zones.size(); i++) {
	    // -if obj.getGUID is in zone group, check
	    if (this.zoneGroup.hasZoneForSrc(((MirageItemBase) appState.server.zones.get(i)).getGUID())) {
		// Row i is taken to be zone i, because the adapter was built from the items of the same
		// zones list.
		zoneList.setItemChecked(i, true);
	    } else {
		zoneList.setItemChecked(i, false);
	    }
	}
        
        // All four lines are hidden first, so a group without metadata shows none of them.
        meta1View.setVisibility(View.GONE);
        meta2View.setVisibility(View.GONE);
        meta3View.setVisibility(View.GONE);
        meta4View.setVisibility(View.GONE);
        
        if (this.zoneGroup.hasMetaData()) {
            meta1View.setText(this.zoneGroup.getM1());
            meta2View.setText(this.zoneGroup.getM2());
            meta3View.setText(this.zoneGroup.getM3());
            meta4View.setText(this.zoneGroup.getM4());
            meta1View.setVisibility(View.VISIBLE);
            meta2View.setVisibility(View.VISIBLE);
            meta3View.setVisibility(View.VISIBLE);
            meta4View.setVisibility(View.VISIBLE);
        } else {
            // Cleared so that text from a group bound earlier does not linger in the hidden views.
            meta1View.setText("");
            meta2View.setText("");
            meta3View.setText("");
            meta4View.setText("");
        }
    }

    /**
     * Runs the whole bind again, rebuilding the adapter and every check.
     */
    public void refreshZoneGroup(ZoneGroup zoneGroup) {
	bindZoneGroup(zoneGroup);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setStyle(STYLE_NO_TITLE, R.style.Theme_autonomic_Dialog);
	setShowsDialog(true);
	// Not cancelable, so Back and taps outside do nothing; Cancel is the way out without applying.
	setCancelable(false);
	appState = AppUtils.getModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// The zonesRequested check keeps a repeat request from being sent when the flag is already
	// set.
	if (!zoneGroup.hasSource() && !appState.server.zonesRequested) {
	    appState.server.requestZones();
	}
	dialogView = inflater.inflate(R.layout.zone_group_dialog, container, false);
	artView = (ImageViewAsync) dialogView.findViewById(R.id.zgdNPArt);
	meta1View = (TextView) dialogView.findViewById(R.id.zgdM1);
	meta2View = (TextView) dialogView.findViewById(R.id.zgdM2);
	meta3View = (TextView) dialogView.findViewById(R.id.zgdM3);
	meta4View = (TextView) dialogView.findViewById(R.id.zgdM4);
	deselectAllButton = (Button) dialogView.findViewById(R.id.zgdDeselectAll);
	selectAllButton = (Button) dialogView.findViewById(R.id.zgdSelectAll);
	cancelButton = (Button) dialogView.findViewById(R.id.zgdCancel);
	doneButton = (Button) dialogView.findViewById(R.id.zgdDone);
	zoneList = (ListView) dialogView.findViewById(R.id.zgdList);
        // Loads the group's art at 100 by 100 from the model's base web URL.
        artView.asyncRetrieve(zoneGroup, 100, 100, appState.getBaseWebUrl(), "zgd");
        // Set before bindZoneGroup, because setItemChecked has no effect without a choice mode.
        zoneList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	bindZoneGroup(zoneGroup);

	selectAllButton.setOnClickListener(new SelectAllClickListener(this));
	deselectAllButton.setOnClickListener(new DeselectAllClickListener(this));

	cancelButton.setOnClickListener(new CancelClickListener(this));

	doneButton.setOnClickListener(new DoneClickListener(this));

	return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window
        // setup is skipped.
        if (getDialog() != null) {
            int width = AppUtils.getMaxDialogWidth(getActivity());
            int height = AppUtils.getMaxDialogHeight(getActivity());
            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dim amount can be adjusted to accommodate personal taste
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // 0 means no dimming and 1 means fully dark, so 0.6 dims most of what lies behind.
            params.dimAmount=0.6f;
            getDialog().getWindow().setAttributes(params); 
        }
    }
}
