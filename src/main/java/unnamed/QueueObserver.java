/*
 * Reacts to queue list changes: it posts ShowListRunnable to the UI thread when the queue has
 * items and ShowEmptyRunnable when it is empty.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class QueueObserver implements Observer {
    final QueueFragment fragment;
    
    QueueObserver(QueueFragment fragment){
	this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
	if (QueueFragment.appState.queueList.size() > 0) {
	    fragment.getActivity().runOnUiThread(fragment.showListRunnable);
	} else {
	    fragment.getActivity().runOnUiThread(fragment.showEmptyRunnable);
	}
    }
}
