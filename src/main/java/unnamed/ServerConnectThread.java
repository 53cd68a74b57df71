package unnamed;

import android.os.Looper;

import com.valvolio.client.activities.ServerBrowser;

/**
 * Thread used to connect to the MCS device
 * @see ConnectDialogTask
 * @see ConnectCancelListener
 * @see CancelButtonListener
 * @see ConnectResultTask
 */
public class ServerConnectThread implements Runnable {
	/**
	 * One instance drives a single connection attempt. Its fields are read by the dialog, listener
	 * and result tasks on the UI thread.
	 */
	final Logger logger;
	
	final ServerBrowser browser;	// Parent ServerBrowser
	/**
	 * The dialog listeners set this on the UI thread and the wait loops in run poll it; a failed
	 * attempt resets it to false after teardown.
	 */
	volatile boolean cancelled;	// True if the thread was cancelled by the user or if the connection attempt timed out
	DeviceInfo server;	// The server that is being connected to
	long threadId;	// Unique identifier for the thread instance for logging purposes
	boolean automatic;	// True if the connection attempt was automatic
	
	/**
	 * Constructor
	 * @param parent The parent ServerBrowser activity
	 * @param device The MCS device to connect to
	 * @param auto Indicates if the connection attempt was automatic
	 */
	public ServerConnectThread(ServerBrowser parent, DeviceInfo device, boolean auto) {
    	browser = parent;
    	cancelled = false;
    	logger = Logger.getLogger(getClass().getSimpleName());
    	
    	server = device;
    	automatic = auto;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Small delay before creating the Looper
		try
		{Thread.sleep(250);}
		catch(InterruptedException ex)
		{logger.error(ex.getMessage(), ex);}
		
		// Create a Looper, unless an earlier connect on this pool thread left one
		if (Looper.myLooper() == null)
			Looper.prepare();
		
		// ConnectDialogTask logs this id, so it has to be set before that task is posted.
		threadId = Thread.currentThread().getId();	// Used for logging purposes
		logger.debug("[" + threadId + "] - Thread Started");
		
		// Display a progress dialog until the thread finishes/times out/is cancelled
		browser.runOnUiThread(new ConnectDialogTask(this));

		// Both limits count from this instant: the socket phase gets up to 20 s, and the status
		// phase ends 40 s after this start, not 40 s after the socket phase.
		long startTime = System.currentTimeMillis();	// Store the time when connection started
		
		// Initialize the static MmsClient reference
		AppUtils.model = new MmsClient(server);
		// Use the static reference to create a user-friendly access point
		ServerBrowser.setSharedSession(AppUtils.getModel());
		// Set up the observers for the AppUtils.model instance
		ServerBrowser.getSharedSession().registerObservers();
		
		// Ensure we are connected to a wifi network
		ServerBrowser.getSharedSession().wifiObserver.checkConnection();

		// Wait for the thread to finish or until the connection times out
		do {
			// browser.initialized stays true while the connection is still pending
			// A socket that fails never connects, so the loop runs out the 20 s and ConnectResultTask
			// then reports the connection's error code.
			browser.initialized = !(ServerBrowser.getSharedSession().connection.isConnected() || cancelled);
			
			// Execute until the socket connection is finished or canceled or times out after 20 seconds
		} while (browser.initialized && (System.currentTimeMillis() - startTime <= 20000));
		
		// Once the socket connection is done, wait for the GetStatus command to respond
		// or until 40 seconds have passed since the start
		if (!browser.initialized) {
			// ready is also set on cancellation, so a cancel leaves this loop at once and still
			// reaches the teardown below.
			boolean ready = false;
			do {
				// Need to also wait around until an MCSInstance is received if the server has been configured
				if (cancelled || 
						((ServerBrowser.getSharedSession().stateStore.containsKey("GetStatus")) && 
								(!ServerBrowser.getSharedSession().isServerConfigured() || ServerBrowser.getSharedSession().server.state.containsKey("MCSInstance")))) {
					ready = true;
					break;
				}
			} while (System.currentTimeMillis() - startTime <= 40000);

			// Timed out waiting for the server status
			if (!ready)
				cancelled = true;
		}
		
		// If the connection was successful, handle the result on the UI thread
		if (!cancelled) {
			// On this path ConnectResultTask, not this thread, releases rescanSemaphore.
			browser.runOnUiThread(new ConnectResultTask(this));
		} else {
			// Otherwise shut down the session
			ServerBrowser.getSharedSession().shutdown();
			// Both static references are cleared after shutdown so later code sees no session.
			ServerBrowser.setSharedSession(null);
			AppUtils.model = null;

			cancelled = false;
			// Allow access to server rescanning
			browser.rescanSemaphore.release();
		}
		
		logger.debug("[" + threadId + "] - Thread Yielding");
		// Exit the Looper
		Looper.myLooper().quit();
		// Let other threads execute
		Thread.yield();
	}

}
