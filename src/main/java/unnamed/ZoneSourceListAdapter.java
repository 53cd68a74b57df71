/*
 * A list adapter that shows each Source in the given list by name, using the platform's
 * single-line list row. A position past the end is clamped to the last element. On API levels
 * below Honeycomb, the name text is set to black.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvolio.client.Containers.Source;

import java.util.LinkedList;

public class ZoneSourceListAdapter extends ArrayAdapter {
  private final Logger logger = Logger.getLogger( getClass().getSimpleName());
  private Context context;
  private LinkedList sources;
  
  /**
   * The same list backs the base ArrayAdapter, so edits to it show up once the adapter is told the
   * data changed.
   */
  public ZoneSourceListAdapter(Context context, LinkedList sources) {
      super(context, android.R.layout.simple_list_item_1, sources);
      this.sources = sources;
      this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View rowView = inflater.inflate(android.R.layout.simple_list_item_1, null);
      
      // For example, size 4 and position 6 draw the element at index 3.
      if(position >= sources.size()) {
	      logger.debug("WOULD HAVE RETURNED NULL in NuVoSourcesAdapter");
	      position = sources.size() - 1;
      }
      
      Source value = (Source)sources.get(position);
      TextView sourceName = null;
      if (value != null){
			sourceName = (TextView) rowView.findViewById(android.R.id.text1);
			sourceName.setText(value.getName());
      }
      
      // The color applies only below API 11. sourceName stays null when the element was null,
      // hence the check.
      if(AppUtils.getApiLevel() < Build.VERSION_CODES.HONEYCOMB) {
	      if(sourceName != null)
	      	sourceName.setTextColor(Color.BLACK);
      }
      
      if (rowView == null) {
    	  logger.error("RETURNING NULL IN A LIST ADAPTER WTF");
      }
      
      return rowView;
  }
  
}
