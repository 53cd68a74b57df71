/*
 * Runs on the UI thread to bind the programs list to a new adapter over the server's sourceStatus.
 * The two warnings only log; the rebuild is skipped only when the fragment has no activity.
 */
package unnamed;

import com.valvolio.client.R;

class ZoneGroupsRefreshTask implements Runnable
{
    final ProgramsFragment owner;
    ZoneGroupsRefreshTask(ProgramsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.getActivity() == null)
            owner.log.warn("NPET - UPZ - getActivity was null");
        
        if (ProgramsFragment.appState.server.sourceStatus == null)
            owner.log.warn("NPET - UPZ - MRADZoneGroups was null");
        
        if (owner.getActivity() != null)
        {
            owner.adapter = new MirageListAdapter(owner.getActivity(), R.layout.programs_listitem, ProgramsFragment.appState.server.sourceStatus, true, false);                
            owner.programsList.setAdapter(owner.adapter);
        }
    }
}
