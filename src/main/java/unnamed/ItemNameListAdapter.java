/*
 * Supplies list rows that show each item's name: for each position it inflates the row layout
 * given to the constructor and writes the MirageItemBase's name into the view with id
 * android.R.id.text1.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvolio.client.Containers.MirageItemBase;

import java.util.LinkedList;

public class ItemNameListAdapter extends ArrayAdapter
{
	private Context context;
    private LinkedList items;

    private final Logger log = Logger.getLogger(this.getClass().getSimpleName());

    private int itemLayoutId;

    public ItemNameListAdapter(Context context, int textViewResourceId, LinkedList items)
    {
        super(context, textViewResourceId, items);
        
        this.items = items;
        this.context = context;
        
        this.itemLayoutId = textViewResourceId;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(itemLayoutId, null);
       
        // A position past the end is clamped to the last index, so with 3 items position 5 shows
        // the item at index 2, and a warning is logged.
        if(position >= items.size()) { 
    		this.log.warn("WOULD HAVE RETURNED NULL in DumbSourcesListAdapter");
    		position = items.size() - 1;
        }
        
        // Each element must be a MirageItemBase, or the cast throws ClassCastException.
        MirageItemBase item = (MirageItemBase) items.get(position);
        
        if(item != null)
        {
        	TextView itemTextView = (TextView) v.findViewById(android.R.id.text1);
                        
	        if(itemTextView != null)
	        {
	        	itemTextView.setText(item.getName());
	        }
        }

        return v;
    }
}
