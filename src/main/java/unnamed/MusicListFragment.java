/*
 * List fragment that shows the model's browse categories as plain text rows, with the header
 * hidden. A tap on a row goes to MusicListItemClickListener, which swaps in a menu for that
 * category.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.valvolio.client.R;

public class MusicListFragment extends SherlockListFragment {
    
    FragmentManager fragmentManager;
    /**
     * Static so the click listener can read it as MusicListFragment.appState; it is set again each
     * time the activity is created.
     */
    static MmsClient appState;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	appState = AppUtils.getModel();
	View view = getView();
	
	ListView list = (ListView) view.findViewById(android.R.id.list);
	TextView listTitle = (TextView) view.findViewById(R.id.listHeader);
	listTitle.setVisibility(View.GONE);
	// The adapter wraps the categories array, so a row position equals the array index, which the
	// click listener relies on.
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, appState.browseCategories);
	setListAdapter(adapter);
	// Kept for the click listener, which starts its fragment transaction from this manager.
	fragmentManager = getFragmentManager();
	
	list.setOnItemClickListener(new MusicListItemClickListener(this));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return inflater.inflate(R.layout.browselist, container, false);
    }
    
    @Override
    public void onDestroy() {
	super.onDestroy();
    }
}
