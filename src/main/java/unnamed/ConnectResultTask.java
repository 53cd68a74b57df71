package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.valvolio.client.R;
import com.valvolio.client.activities.NavigationBrowser;
import com.valvolio.client.activities.ServerBrowser;

/**
 * A runnable class used to advance the user to the next activity after a successful (or unsuccessful) connection attempt
 *
 */
class ConnectResultTask implements Runnable {
	/**
	 * Posted only when run saw no cancellation. Every path through run releases rescanSemaphore.
	 */
	final ServerConnectThread parent;
	
	/**
	 * Constructor
	 * @param p The ServerConnectThread that created this task
	 */
	ConnectResultTask(ServerConnectThread p) {
		parent = p;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Status 0 is success and 1 to 3 are errors. Any other value matches no case, so only the
		// semaphore release below happens.
		switch (ServerBrowser.getSharedSession().connection.errorCode) {
			// On success, create a NavigationBrowser
			case 0:
				// Confirm that we received valid server information
				if (ServerBrowser.getSharedSession().stateStore.containsKey("GetStatus")) {
					parent.logger.debug("[" + parent.threadId + "] - Trying to open NavigationBrowser");

					Intent i = new Intent(parent.browser, NavigationBrowser.class);
					parent.browser.startActivity(i);
					
					// Add the connected server to our history list
					SharedPreferences.Editor preferencesEditor = parent.browser.preferences.edit();
					// The UUID is stored under "lastServer". commit writes synchronously on the UI
					// thread.
					preferencesEditor.putString("lastServer", parent.server.getUuid());
					preferencesEditor.commit();
					
					// Action 1 saves or updates the server on the pool, then queues a list
					// refresh.
					parent.browser.threadPool.execute(new DatabaseTask(parent.browser, parent.server, 1));
					
					// Dismiss the connecting server dialog
					parent.browser.progressDialog.dismiss();
				} else {
					// If the server information was improperly received, abort-connecting
					ServerBrowser.getSharedSession().shutdown();
					
					// Dismiss the connecting server dialog
					parent.browser.progressDialog.dismiss();

					Toast.makeText(parent.browser, parent.browser.getString(R.string.connecting_error), Toast.LENGTH_SHORT).show();
				}
				break;
				
			// In case of an error, disconnect from the server and generate an error message
			case 1:
			case 2:
			case 3:
				ServerBrowser.getSharedSession().shutdown();
				
				// Dismiss the connecting server dialog
				parent.browser.progressDialog.dismiss();
				
				Toast.makeText(parent.browser, parent.browser.getString(R.string.connecting_error), Toast.LENGTH_SHORT).show();
				break;
		}
		
		// Allow access to server rescanning
		parent.browser.rescanSemaphore.release();
		
		return;
	}

}
