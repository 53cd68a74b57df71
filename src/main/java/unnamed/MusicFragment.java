package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.valvolio.client.R;

public class MusicFragment extends SherlockFragment
{
	
	private MusicListFragment musicList;
	private FragmentManager childManager;
	
	public MusicFragment() {

	}
	
	/**
	 * Puts musicList in the musicMenu container, replacing whatever is there. The back-stack entry
	 * lets Back undo it. Needs childManager, which is set in onActivityCreated.
	 */
	public void showList()
	{
		FragmentTransaction transaction = this.childManager.beginTransaction();
		transaction.replace(R.id.musicMenu, musicList);
		transaction.addToBackStack(null);
	    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commit();
		
	}
	
	/**
	 * Returns the music page to its root category list.
	 */
	public void refresh()
	{
		showList();
	}
	
	public void hideList()
	{
		FragmentTransaction transaction = this.childManager.beginTransaction();
		transaction.remove(musicList);
		transaction.addToBackStack(null);
		// Called from onSaveInstanceState, which newer Android runs after onStop, when commit
		// throws; the removal still runs before the child fragments' state is saved.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Set here, so showList and hideList must not run before this callback.
		this.childManager = getChildFragmentManager();
		
		musicList = new MusicListFragment();
		
		showList();
	}

	/**
	 * onSaveInstanceState removes the list; when the user comes back to this same fragment, it is
	 * shown again. A page built anew has it from onActivityCreated already, and a menu shown in
	 * its place stays.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		// The removed list is still found here, from the back stack, but no longer added
		Fragment shown = this.childManager.findFragmentById(R.id.musicMenu);
		if (shown == null || !shown.isAdded())
			showList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without this, onCreateOptionsMenu is never called and browse_menu is not shown.
		setHasOptionsMenu(true);

		
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.browse_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			return inflater.inflate(R.layout.music, container, false);
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		hideList();
	}

}
