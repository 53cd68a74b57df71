package unnamed;

import com.valvolio.client.R;

class ProgramsRefreshTask implements Runnable
{    
    final ProgramsFragment owner;
    private final Logger log = Logger.getLogger(this.getClass().getSimpleName());

    ProgramsRefreshTask(ProgramsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The warnings are diagnostics only. The list is rebuilt over metaItemList only while the
        // fragment is still attached and no server is configured (ProgramsFragment then shows the
        // zone groups, which ProgramsItemClickListener indexes).
        if (owner.getActivity() == null)
            log.warn("NPET - UPI - getActivity was null");
        
        if (ProgramsFragment.appState.server.sourceStatus == null)
            log.warn("NPET - UPI - MRADZoneGroups was null");
        
        if (owner.getActivity() != null && !ProgramsFragment.appState.isServerConfigured())
        {
        	owner.adapter = new MirageListAdapter(owner.getActivity(), R.layout.programs_listitem, ProgramsFragment.appState.metaItemList, true, false);                
            owner.programsList.setAdapter(owner.adapter);
        }
    }
}
