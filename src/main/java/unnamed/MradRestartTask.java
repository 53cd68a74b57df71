package unnamed;

class MradRestartTask implements Runnable {


	final MirageController controller;

	private final Logger log;

	public MradRestartTask(MirageController parent) {
		this.controller = parent;
		log = Logger.getLogger(getClass().getSimpleName());
	}

	public void run() {

		long tid = Thread.currentThread().getId();
		log.debug("[" + tid + "] - Thread started");

		controller.stopping = true;
		// Closes the silent connection, so a receive loop blocked on it ends too.
		controller.session.disconnect();
		long start = System.currentTimeMillis();
		long timer = 0;

		// Give the thread pool up to 60 ms to finish
		log.debug("[" + tid + "] - Thread Pool status: " + controller.executor.getActiveCount());

		// Busy-waits without sleeping until the pool is idle or about 60 ms have passed. Tasks
		// still running after that are not stopped.
		while (controller.executor.getActiveCount() > 0 && timer <= 60) {
			timer = (System.currentTimeMillis() - start);
		}

		log.debug("[" + tid + "] - Thread Pool status: " + controller.executor.getActiveCount());

		// stopping must be cleared before the reconnect, or the new receive, send and patrol loops
		// would exit at once.
		controller.stopping = false;
		controller.shutdownGate.release();
		controller.executor.execute(new MradConnectTask(controller, controller.host, controller.port, true));

		log.debug("[" + tid + "] - Thread Yielding");
		Thread.yield();
	}
}
