/*
 * A list adapter for Zone items from an ItemStore. Each row shows the zone name, with " (Host)"
 * added when the server's party-mode attribute for the zone's event id is "Host", ignoring case.
 * It also shows a power button whose image follows the zone's on state, and the current source,
 * shown only while the zone is on. The row is checked when the zone's event id matches the
 * server's active zone, ignoring case.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolio.client.Containers.Zone;
import com.valvolio.client.R;
import com.valvolio.client.uiobjects.ButtonUnOb;
import com.valvolio.client.uiobjects.ImageButtonUnOb;

public class ZoneListAdapter extends ArrayAdapter {
  private final Logger logger = Logger.getLogger( getClass().getSimpleName());
  private Context context;
  private ItemStore zones;
  /**
   * This field is static and package-visible so the zone click listeners can reach the model. Each
   * constructor call replaces it for every instance of this class.
   */
  static MmsClient appState;

  public ZoneListAdapter(Context context, ItemStore zoneStore) {
      super(context, R.layout.nuvo_zone, zoneStore.getItems());
      this.zones = zoneStore;
      this.context = context;
      appState = AppUtils.getModel();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View rowView = inflater.inflate(R.layout.nuvo_zone, null);

      // A past-the-end position is clamped to the last index. An empty store gives -1, get then
      // returns null, and the row is returned unfilled.
      if(position >= zones.size()) {
	      logger.debug("WOULD HAVE RETURNED NULL in NuVoZonesAdapter");
	      position = zones.size() - 1;
      }

      Zone thisZone = (Zone)zones.get(position);

      if (thisZone != null){
	      CheckedTextView zoneName = (CheckedTextView) rowView.findViewById(R.id.zoneNameSelIndicator);
	      TextView sourceName = (TextView) rowView.findViewById(R.id.sourceSelCurSource);
	      ButtonUnOb sourceButton = (ButtonUnOb) rowView.findViewById(R.id.sourceSelButton);
	      ImageButtonUnOb zonePower = (ImageButtonUnOb) rowView.findViewById(R.id.zonePower);
	      
	      RelativeLayout sourceLayout = (RelativeLayout) rowView.findViewById(R.id.sourceSelGroup);
	      
	      zoneName.setText(thisZone.getName() + (appState.server.partyModeAttr.getString(thisZone.getEventID()).equalsIgnoreCase("Host") ? " (Host)" : ""));
	      if(thisZone.isOn()) {
	    	  zonePower.setImageResource(R.drawable.btn_zone_on_sel);
	    	  sourceName.setText(thisZone.getSourceName());
	    	  sourceLayout.setVisibility(View.VISIBLE);
	      } else {
	    	  zonePower.setImageResource(R.drawable.btn_zone_off_sel);
	    	  // GONE, unlike INVISIBLE, also frees the space the source group would take in the
	    	  // row.
	    	  sourceLayout.setVisibility(View.GONE);
	      }

	      if(thisZone.getEventID().equalsIgnoreCase(appState.server.getActiveZone())) {
		      zoneName.setChecked(true);
	      } else {
		      zoneName.setChecked(false);
	      }

	      // Every row is freshly inflated, so new listeners bound to this zone are attached on
	      // each call.
	      zonePower.setOnClickListener(new ZonePowerClickListener(this, thisZone));
	      sourceButton.setOnClickListener(new ZoneSourceButtonClickListener(this, thisZone));
      }

      if (rowView == null) {
    	  logger.error("RETURNING NULL IN A LIST ADAPTER WTF");
      }

      return rowView;
  }

}
