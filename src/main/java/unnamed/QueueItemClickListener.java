/*
 * Handles taps on queue rows: the row position is passed to the model's jumpToNowPlaying, because
 * rows follow queueList order.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class QueueItemClickListener implements AdapterView.OnItemClickListener {
    final QueueFragment fragment;
    
    QueueItemClickListener(QueueFragment fragment){
	this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
	QueueFragment.appState.jumpToNowPlaying(position);
    }  
}
