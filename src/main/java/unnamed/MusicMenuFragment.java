package unnamed;

import java.util.Observable;
import java.util.Observer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.R;

/**
 * List fragment for a library menu (radio, playlists, favorites or a music category). It shows
 * the zone list, where every browse result lands, and redraws whenever that list changes.
 */
public class MusicMenuFragment extends SherlockListFragment implements Observer, Runnable {

	static MmsClient appState;
	MirageListAdapter adapter;

	/**
	 * The key names the menu, e.g. "Radio Tab" or "AlbumsTLM". Every menu shows the zone list, so
	 * the key is not kept.
	 */
	public static MusicMenuFragment newInstance(String key) {
		return new MusicMenuFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		appState = AppUtils.getModel();
		getListView().setFastScrollEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.music_menu, container, false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		appState.browseItem((MirageItemBase) appState.browseResults.get(position), null);
	}

	@Override
	public void onPause() {
		super.onPause();
		appState.browseResults.deleteObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		appState.browseResults.addObserver(this);
		run();
	}

	@Override
	public void update(Observable observable, Object data) {
		getActivity().runOnUiThread(this);
	}

	/**
	 * Runs on the UI thread and rebuilds the adapter over the zone list.
	 */
	@Override
	public void run() {
		adapter = new MirageListAdapter(getActivity(), R.layout.listitem, appState.browseResults, false, false);
		setListAdapter(adapter);
	}
}
