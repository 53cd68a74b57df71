/*
 * Handles a tap on a browse category: clears the local library filter, browses the category, then
 * replaces the music menu container with a new menu fragment, fading it in and adding it to the
 * back stack.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.valvolio.client.R;

class MusicListItemClickListener implements AdapterView.OnItemClickListener {
    final MusicListFragment fragment;

    MusicListItemClickListener(MusicListFragment fragment) {
	this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
	    long id) {
	MusicListFragment.appState.clearFilter(LibrarySection.LOCAL);
	MusicListFragment.appState.browse(MusicListFragment.appState.browseCategories[position]);
	// position indexes browseCategories directly, and the menu's argument is the category name
	// with "TLM" appended.
	MusicMenuFragment list = MusicMenuFragment.newInstance(MusicListFragment.appState.browseCategories[position] + "TLM");
	FragmentTransaction ft = fragment.fragmentManager.beginTransaction();
	ft.replace(R.id.musicMenu, list);
	// Added to the back stack so Back returns to the category list.
	ft.addToBackStack(null);
	ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	ft.commit();
    }
}
