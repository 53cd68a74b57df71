/*
 * Shows the model's meta item list and routes item taps to instance selection. A ZonesObserver
 * watches the list and rebuilds the adapter on changes. The observer is registered in
 * onActivityCreated and onResume and removed in onPause. java.util.Observable ignores a duplicate
 * add, so the two registrations leave one entry. The model is read in onActivityCreated into the
 * static core field, which the listener, observer and runnable use, so it must be set before they
 * run.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.valvolio.client.R;

/** Nuvo Item Manager Fragment. */
public class ZonesFragment extends SherlockFragment {
    
    final Logger logger = Logger.getLogger(getClass().getSimpleName());
    /**
     * Static so that the helper classes can reach the model. It is reassigned in each
     * onActivityCreated.
     */
    static MmsClient core;

    /**
     * Replaced by ZonesRefreshRunnable on every list change.
     */
    InstanceListAdapter zonesAdapter;

    private View rootView;  
    ListView zonesList;
    
    
    /**
     * A single instance, so that deleteObserver removes the same object that addObserver
     * registered.
     */
    private ZonesObserver zonesObserver = new ZonesObserver(this);
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        core = AppUtils.getModel();
        
        // This is the view returned from onCreateView, which runs before this method.
        rootView = getView();  
        zonesList = (ListView) rootView.findViewById(R.id.zonesList);
        
        // No row stays selected, and taps go to the item-click listener.
        zonesList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        zonesList.setSelector(R.drawable.programs_sel_pressed);
        
        zonesAdapter = new InstanceListAdapter(getActivity(), core.metaItemList);
        zonesList.setAdapter(zonesAdapter); 
        zonesList.setFastScrollEnabled(true);
        zonesList.setItemsCanFocus(true);
        
        zonesList.setOnItemClickListener(new ZonesItemClickListener(this));
        // Registers the observer on first creation. The later onResume add is ignored as a
        // duplicate.
        core.metaItemList.addObserver(zonesObserver);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.queue_np_menu, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nuvo_zones_sources_manager, root, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // core can still be null if the fragment pauses before onActivityCreated has set it.
        if (core != null) {
            core.metaItemList.deleteObserver(zonesObserver);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (zonesAdapter != null) {
            // Invalidation makes the list redraw from the model's current data after the pause.
            zonesAdapter.notifyDataSetInvalidated();
        }
        // This relies on core having been set in onActivityCreated.
        core.metaItemList.addObserver(zonesObserver);
    }

}
