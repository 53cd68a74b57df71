/*
 * Shows the server's zones together with party-mode and all-off buttons. When the activity is
 * created, it takes the shared model and shows the button bar only if a server is configured. It
 * then binds a ZoneListAdapter over server.zones and wires up the item and button listeners. One
 * ZonesManagerObserver watches both zones and partyModeAttr, so a change to either rebuilds the
 * list on the UI thread while keeping the scroll position.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.valvolio.client.R;
import com.valvolio.client.uiobjects.ButtonUnOb;

public class ZonesManagerFragment extends SherlockFragment
{
	final Logger log = Logger.getLogger(this.getClass().getSimpleName());
	
	/**
	 * Static so that the click listeners, observer and refresh task reach the same client; it is
	 * reset from AppUtils.getModel on each onActivityCreated.
	 */
	static MmsClient controller;
    private View view;
    
    private LinearLayout zonesManageBar;
    
    private ButtonUnOb partyModeButton;
    private ButtonUnOb allOffButton;   
    
	ListView zonesList;
	
	/**
	 * ZonesRefreshTask replaces this on each change; onResume invalidates whichever adapter is
	 * current.
	 */
	ZoneListAdapter adapter;
	
	private ZonesManagerObserver zonesObserver = new ZonesManagerObserver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		controller = AppUtils.getModel();
		
		view = getView();
		
		zonesManageBar = (LinearLayout) view.findViewById(R.id.zonesManageBar);
		
		// The bar is only made visible here and never hidden; its starting visibility comes from
		// the inflated layout.
		if (controller.isServerConfigured())
			zonesManageBar.setVisibility(View.VISIBLE);
		
		partyModeButton = (ButtonUnOb) view.findViewById(R.id.partyMode);        
		allOffButton = (ButtonUnOb) view.findViewById(R.id.allOff);
		
		zonesList = (ListView) view.findViewById(R.id.zonesList);		
        zonesList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        zonesList.setSelector(R.drawable.programs_sel_pressed);
		// Observers are added here and again in onResume, and onPause removes both.
		// java.util.Observable ignores a duplicate addObserver, so the first onResume adds nothing
		// new. They are added before the adapter takes the zone list, so a zone list that
		// arrives meanwhile still redraws the rows.
		controller.server.zones.addObserver(zonesObserver);
        controller.server.partyModeAttr.addObserver(zonesObserver);
		adapter = new ZoneListAdapter(getActivity(), controller.server.zones);
		
        zonesList.setAdapter(adapter);      
        zonesList.setFastScrollEnabled(true);
        zonesList.setItemsCanFocus(true);
        zonesList.setOnItemClickListener(new ZonesManagerItemClickListener(this));
        
        partyModeButton.setOnClickListener(new PartyModeClickListener(this));             
        allOffButton.setOnClickListener(new AllOffClickListener(this));           
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.queue_np_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.nuvo_zones_sources_manager, container, false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Guards against a pause before controller or its server is set. Both observers are
		// removed because both were registered.
		if (controller != null && controller.server != null)
		{
			controller.server.zones.deleteObserver(zonesObserver);
			controller.server.partyModeAttr.deleteObserver(zonesObserver);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (adapter != null)
	    	adapter.notifyDataSetInvalidated();
		
		// Relies on onActivityCreated having set controller.
		controller.server.zones.addObserver(zonesObserver);
        controller.server.partyModeAttr.addObserver(zonesObserver);    
	}	
}
