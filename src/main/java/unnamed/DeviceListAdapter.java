/*
 * An Android list adapter that draws each DeviceInfo in an ItemStore as a two-line row. The
 * friendly name goes on top, and the IP address with the location goes below. The base
 * ArrayAdapter is built on the store's own list, so the store's contents set the row count.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DeviceListAdapter extends ArrayAdapter {
	private Context context;
	private ItemStore items;
  private int layoutId;
  
  public DeviceListAdapter(Context context, int listItemLayout, ItemStore itemStore) {
      super(context, listItemLayout, itemStore.getItems());
      this.items = itemStore;
      this.context = context;
      this.layoutId = listItemLayout;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // A new row is inflated on every call, and convertView is ignored.
      View rowView = inflater.inflate(layoutId, null);
      // ItemStore.get returns null for an index outside the list instead of throwing, and the null
      // check below covers that case.
      DeviceInfo device = (DeviceInfo)items.get(position);
      if (device != null){
				// text1 and text2 are the platform's standard list-item ids. The given layout may
				// lack either one, so each view is null-checked.
				TextView title = (TextView) rowView.findViewById(android.R.id.text1);
				TextView subtitle = (TextView) rowView.findViewById(android.R.id.text2);
				if(title != null)
					title.setText(device.getFriendlyName());
				if(subtitle != null) {
					// An empty IP address leaves only the location. Otherwise the subtitle reads
					// as the address, then " - ", then the location.
					if ("".equalsIgnoreCase(device.getIpAddress())) {
						subtitle.setText(device.getLocation());
					}
					else {
						subtitle.setText(device.getIpAddress() + " - " + device.getLocation());
					}
				}
      }
      
      return rowView;
  }
}
