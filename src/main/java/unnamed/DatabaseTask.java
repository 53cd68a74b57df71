package unnamed;

import android.widget.Toast;

import com.valvolio.client.activities.ServerBrowser;

// Runs database work off the UI thread
public class DatabaseTask implements Runnable {
	/**
	 * action picks the work: 0 removes, 1 saves, 2 reloads serverHistory, 3 loads the last server
	 * for a location. Actions 0 and 1 need a server, and action 3 needs argument.
	 */
	private final Logger logger;
	
	final ServerBrowser browser;
	private DeviceInfo server;
	private String argument;
	private int action;
	private long threadId;	// Used for logging purposes
	
	// Constructor for server-less commands
	public DatabaseTask(ServerBrowser parent, int doWhat) {
		browser = parent;
		logger = Logger.getLogger(getClass().getSimpleName());
		
		server = null;
		action = doWhat;
	}
	
	// Special constructor for assessing last-connected device by location
	public DatabaseTask(ServerBrowser parent, int doWhat, String loc) {
		browser = parent;
		logger = Logger.getLogger(getClass().getSimpleName());
		
		server = null;
		action = doWhat;
		argument = loc;
	}
	
	// Constructor for commands on a given server
	public DatabaseTask(ServerBrowser parent, DeviceInfo dev, int doWhat) {
		browser = parent;
		logger = Logger.getLogger(getClass().getSimpleName());
		
		server = dev;
		action = doWhat;
	}
	
	@Override
	public void run() {
		// Starting up this thread
		threadId = Thread.currentThread().getId();
		logger.debug("[" + threadId + "] - Thread Started");
		
		// Don't attempt to do database work if it's not available
		if (browser.discoveryHelper.isOpen()) {
			// Actions 0 and 1 dereference server, so they need the DeviceInfo constructor. Values
			// outside 0 to 3 do nothing.
			switch(action) {
			case 0:	// Remove the server
				logger.info("[" + threadId + "] - Removing " + server.getLocation() + "from the DB");
				browser.discoveryHelper.removeServer(server);
				// Queue a refresh of the server list
				browser.threadPool.execute(new DatabaseTask(browser, 2));
				break;
			case 1:	// Add or update the server
				logger.info("[" + threadId + "] - Adding/updating " + server.getLocation());
				browser.discoveryHelper.saveServer(server);
				// Queue a refresh of the server list
				browser.threadPool.execute(new DatabaseTask(browser, 2));
				break;
			case 2:
				// Refresh the database list in the serverHistory
				logger.info("[" + threadId + "] - Refreshing DB list");
				browser.serverHistory.setItems(browser.discoveryHelper.getServers());
				break;
			case 3:
				// Store the last-connected server in the browser
				logger.info("[" + threadId + "] - Getting last active server");
				// Null when the server was deleted from the history after the last connect; then there
				// is nothing to connect to.
				browser.selectedServer = browser.discoveryHelper.getServer(argument);
				if (browser.selectedServer == null)
					break;
				logger.info("[" + threadId + "] - Last active server was at " + browser.selectedServer.getLocation());
				// Ensure that the server still exists and we can connect to it
				browser.threadPool.execute(new ServerInfoFetcher(browser, browser.selectedServer, false, true));
				break;
			}
		} else {
			// This runs on a pool thread, so the toast is shown from the UI thread.
			browser.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(browser, "Database issue", Toast.LENGTH_LONG).show();
				}
			});
		}
		
		logger.debug("[" + threadId + "] - Thread Yielding");
		// Let other threads execute
		Thread.yield();
	}
}
