/*
 * A list adapter whose items are zone names. Each row looks up the matching Zone in the server's
 * current zone group. It then shows the zone's name, its volume as a percentage, a mute button
 * that follows the mute attribute, and volume up and down buttons. All three buttons get listeners
 * that act on that zone through the static model reference. With no current group or no matching
 * zone, the row is returned inflated but unfilled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvolio.client.Containers.Zone;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.R;
import com.valvolio.client.uiobjects.ImageButtonUnOb;

import java.util.LinkedList;

public class ZoneVolumeAdapter extends ArrayAdapter {
  private final Logger logger = Logger.getLogger( getClass().getSimpleName());
  private Context context;
  private LinkedList zoneNames;
  /**
   * This field is static and package-visible so the mute and volume listeners can reach the model.
   * The most recently constructed adapter sets it.
   */
  static MmsClient appState;
  private int layoutId;

  public ZoneVolumeAdapter(Context context, int listItemLayout, LinkedList zoneNames) {
      super(context, listItemLayout, zoneNames);
      this.context = context;
      this.layoutId = listItemLayout;
      this.zoneNames = zoneNames;
      appState = AppUtils.getModel();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View rowView = inflater.inflate(layoutId, null);

      // A past-the-end position is clamped to the last name. For example, size 2 and position 4
      // give index 1.
      if(position >= zoneNames.size()) {
	      logger.debug("WOULD HAVE RETURNED NULL in ZoneVolumeControlListAdapter");
	      position = zoneNames.size() - 1;
      }

      // Each of these views is null-checked below, so the given layout may leave out any of these
      // ids.
      TextView zoneLabel = (TextView) rowView.findViewById(R.id.zoneLabel);
      ImageButtonUnOb mute = (ImageButtonUnOb) rowView.findViewById(R.id.zoneMute);
      ImageButtonUnOb volDown = (ImageButtonUnOb) rowView.findViewById(R.id.zoneVolDown);
      TextView zoneVal = (TextView) rowView.findViewById(R.id.zoneVolVal);
      ImageButtonUnOb volUp = (ImageButtonUnOb) rowView.findViewById(R.id.zoneVolUp);
      String zoneName = (String)zoneNames.get(position);
      // The group is read on every getView call, so rows reflect whichever group is current when
      // they are drawn.
      ZoneGroup zoneGroup = appState.server.getCurrentZoneGroup();
      if(zoneGroup == null)
    	  return rowView;
      
      Zone thisZone = zoneGroup.getVolGrpZone(zoneName);

      // The zone group is already known to be non-null here. The row is filled only when both the
      // name and the Zone lookup are non-null.
      if(zoneName != null && zoneGroup != null && thisZone != null) {
	      if(zoneLabel != null)
	    	  zoneLabel.setText(thisZone.getName());
	      
	      // The raw volume is read by the zone's event id and passed with the server's maximum to
	      // volumePercent, and a "%" sign is appended to the result.
	      if(zoneVal != null)
	    	  zoneVal.setText(AppUtils.volumePercent(appState.server.volumeAttr.getInt(thisZone.getEventID()), appState.server.getMaxVolume()) + "%");
	      
	      if(mute != null) {
	    	  // The mute icon follows the mute attribute for this zone's event id.
	    	  if(appState.server.muteAttr.getBoolean(thisZone.getEventID())) {
	    		  mute.setImageResource(R.drawable.mute_on);
	    	  } else {
	    		  mute.setImageResource(R.drawable.mute_off);
	    	  }
	    	  mute.setOnClickListener(new ZoneMuteClickListener(this, thisZone));
	      }

	      if(volDown != null) volDown.setOnClickListener(new ZoneVolDownClickListener(this, thisZone));
	      if(volUp != null) volUp.setOnClickListener(new ZoneVolUpClickListener(this, thisZone));
      }
      return rowView;
  }

}
