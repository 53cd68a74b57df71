package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Schedules a MradSendTask on the controller's executor
 * whenever it is notified.
 */
class MradUpdateObserver implements Observer {

	final MirageController parent;
	
	MradUpdateObserver (MirageController parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Each notification queues a separate MradSendTask, which the executor rejects once 10 are
		// running and 10 are waiting.
		parent.executor.execute(new MradSendTask(parent));
		
	}
}
