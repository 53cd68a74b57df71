package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.valvolio.client.R;

class BrowseItemClickListener2 implements AdapterView.OnItemClickListener {
    final BrowseListFragment2 fragment;

    BrowseItemClickListener2(BrowseListFragment2 fragment) {
	this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
	    long id) {
	// The local filter is cleared before browsing, so the chosen category opens unfiltered.
	BrowseListFragment2.appState.clearFilter(LibrarySection.LOCAL);
	BrowseListFragment2.appState.browse(BrowseListFragment2.appState.browseCategories[position]);
	// The menu key is the category name with "TLM" appended.
	MusicMenuFragment list = MusicMenuFragment.newInstance(BrowseListFragment2.appState.browseCategories[position] + "TLM");
	FragmentTransaction ft = fragment.fragmentManager.beginTransaction();
	ft.replace(R.id.musicMenu, list);
	// Added to the back stack so Back returns to this category list.
	ft.addToBackStack(null);
	ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	ft.commit();
    }
}
