/*
 * A list adapter for Instance items held in an ItemStore. Each row is a checkable name, checked
 * when it matches the model's current instance name. Each row is freshly inflated from the
 * instance layout, and the model reference is fetched from AppUtils when the adapter is
 * constructed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.valvolio.client.Containers.Instance;
import com.valvolio.client.R;

public class InstanceListAdapter extends ArrayAdapter {
  private final Logger logger = Logger.getLogger( getClass().getSimpleName());
  private Context context;
  private ItemStore instances;
  /**
   * This field is static, so each new adapter replaces the model reference shared by every
   * instance of this class.
   */
  private static MmsClient appState;
  
  public InstanceListAdapter(Context context, ItemStore instanceStore) {
      // The layout passed to the base class is not the one getView inflates. getView builds every
      // row itself.
      super(context, R.layout.nuvo_zone, instanceStore.getItems());
      this.instances = instanceStore;
      this.context = context;
      appState = AppUtils.getModel();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View rowView = inflater.inflate(R.layout.nuvo_instance, null);
      
      // A position past the end is clamped to the last item. For example, size 3 and position 5
      // give index 2. With an empty store the index becomes -1, get returns null, and the row
      // stays blank.
      if(position >= instances.size()) {
	      logger.debug("WOULD HAVE RETURNED NULL in NuVoZonesAdapter");
	      position = instances.size() - 1;
      }
      
      Instance instance = (Instance)instances.get(position);
      
      if (instance != null){
	      CheckedTextView instanceName = (CheckedTextView) rowView.findViewById(R.id.text1);
	      instanceName.setCheckMarkDrawable(R.drawable.nuvo_is_zone_current_checkbox);
	      instanceName.setText(instance.getName());
	      // The match ignores case, so "Main" and "main" both mark the row as checked.
	      instanceName.setChecked(instance.getName().equalsIgnoreCase(appState.getInstanceName()));
      }
      
      if (rowView == null) {
    	  logger.error("RETURNING NULL IN A LIST ADAPTER WTF");
      }
      
      return rowView;
  }
  
}
