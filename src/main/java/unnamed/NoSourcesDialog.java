/*
 * Shows a modal list of the server's pending sources for a zone group. When the view is created,
 * it binds the list to core.server.pendingSources and raises the server's sources flag. The close
 * and item-click listeners dismiss the dialog and lower that flag. It reads the shared model in
 * onCreate and keeps it in the static core field, which both listeners read. That is why onCreate
 * must run before either listener fires.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.R;

public class NoSourcesDialog extends SherlockDialogFragment {
    
    private View rootView;    
    private ListView sourcesList;
    private Button closeButton;
    private SourcesListAdapter sourcesAdapter;
    /**
     * Static so that the listener classes can reach the model without a reference to the dialog.
     * It is reassigned each time onCreate runs.
     */
    static MmsClient core;
    
    /**
     * Package-private because the item-click listener passes it to the model together with the
     * chosen source.
     */
    ZoneGroup zoneGroup;   
    
    public void setZoneGroup(ZoneGroup group) {
        this.zoneGroup = group;
    }
    
    /** 
     * Sets a new zone group and refreshes the sources list.
     * 
     * @param group
     */
    public void refreshZoneGroup(ZoneGroup group) {
        // The adapter is created in onCreateView; before that only the group is set.
        setZoneGroup(group);  
        if (sourcesAdapter != null)
            sourcesAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(SherlockDialogFragment.STYLE_NO_TITLE, R.style.Theme_autonomic_Dialog);
        setShowsDialog(true);
        // Back presses and outside taps do not close the dialog, so it closes only through its
        // listeners.
        setCancelable(false);
        core = AppUtils.getModel();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.no_sources_available, root, false);

        closeButton = (Button) rootView.findViewById(R.id.jsESC);
        sourcesList = (ListView) rootView.findViewById(R.id.nsaList);
        
        sourcesList.setOnItemClickListener(new NoSourcesItemClickListener(this));
    
        // While hidden the close button takes no taps, so as shown the dialog closes only when a
        // source is picked. The listener is attached for when the button is made visible.
        closeButton.setVisibility(View.INVISIBLE);

        closeButton.setOnClickListener(new NoSourcesCloseListener(this));
        
        // The adapter wraps core.server.pendingSources directly, so notifyDataSetChanged reflects that
        // same list.
        sourcesAdapter = new SourcesListAdapter(getActivity(), R.layout.programs_listitem, core.server.pendingSources);
        sourcesList.setAdapter(sourcesAdapter);

        // Raised on each view creation. Both listeners lower it again when the dialog closes.
        core.server.setSourcesFlag(true);
        return rootView;
    }

    /** Sizes the dialog and dims the content behind it. */
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is touched
        // only when one exists.
        if (getDialog() != null) {
            int width = AppUtils.getMaxDialogWidth(getActivity());
            int height = AppUtils.getMaxDialogHeight(getActivity());
            getDialog().getWindow().setLayout(width, height);
            
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // A dimAmount of 0.6 darkens the content behind the dialog to 60 percent.
            params.dimAmount = 0.6f;
            getDialog().getWindow().setAttributes(params);
        }
    }
}
