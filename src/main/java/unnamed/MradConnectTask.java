package unnamed;

/**
 * Opens a session to address:port. On success it starts the receive, send and patrol tasks. On
 * failure it disposes the controller, or for a reconnect it starts a restart that tries again.
 */
class MradConnectTask implements Runnable {

	final MirageController controller;

	String address = "";
	int port = 0;
	boolean reconnect = false;
	private final Logger log;

	public MradConnectTask(MirageController parent, String address, int port) {
		this.controller = parent;
		log = Logger.getLogger(getClass().getSimpleName());

		this.address = address;
		this.port = port;
	}

	public MradConnectTask(MirageController parent, String address, int port, boolean reconnect) {
		this.controller = parent;
		log = Logger.getLogger(getClass().getSimpleName());

		this.address = address;
		this.port = port;
		this.reconnect = reconnect;
	}

	public void run() {

		long tid = Thread.currentThread().getId();
		log.debug("[" + tid + "] - Thread started");

		controller.session = new SocketConnection(address, port);

		controller.session.connect();

		// Wait up to 10 seconds for the connection
		while (!controller.session.isConnected() && (System.currentTimeMillis() - controller.session.lastActivity) <= 10000L) {

		}

		if (controller.session.isConnected()) {

			// Clean house
			controller.outbox.deleteObservers();
			controller.connectionLost.deleteObservers();

			controller.sendPreamble();

			// Add observers
			controller.state.addObserver(controller.eventObserver);
			controller.outbox.addObserver(controller.updateObserver);
			controller.connectionLost.addObserver(controller.restartObserver);

			// Fire up the comms threads
			if (!controller.executor.isShutdown() && !controller.executor.isTerminated() && !controller.executor.isTerminating()) {
				controller.executor.execute(new MradReceiveTask(controller));
			}

			if (!controller.executor.isShutdown() && !controller.executor.isTerminated() && !controller.executor.isTerminating()) {
				controller.executor.execute(new MradSendTask(controller));
			}

			controller.reconnectTrigger.notifyChangedWith(false);

			// Kick off the patrol thread
			if (!controller.executor.isShutdown() && !controller.executor.isTerminated() && !controller.executor.isTerminating()) {
				controller.executor.execute(new MradPatrolTask(controller));
			}

		} else {

			// A failed first connection disposes the controller instead of retrying.
			if (!reconnect) {
				controller.dispose();
			} else {

				// Runs on its own thread rather than the executor, so it does not add to the
				// active count that the restart task waits on.
				Thread restartThread = new Thread(new MradRestartTask(controller));
				restartThread.start();

			}

		}

		log.debug("[" + tid + "] - Thread Yielding");
		Thread.yield();

	} // MradConnectTask.run();

} // MradConnectTask
