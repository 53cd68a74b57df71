package unnamed;

class MradPatrolTask implements Runnable {

	final MirageController controller;

	private final Logger log;

	public MradPatrolTask(MirageController parent) {
		this.controller = parent;
		log = Logger.getLogger(getClass().getSimpleName());
	}

	public void run() {

		long tid = Thread.currentThread().getId();

		log.info("[" + tid + "] - Patrolling MRAD Comms");

		try {

			while (!controller.stopping) {

				// Time since we last saw data
				long sinceLastActivity = (System.currentTimeMillis() - controller.session.openedAt);

				// After 5 s without received data a Ping goes out on every pass, so a live peer's
				// reply refreshes openedAt.
				if (sinceLastActivity > 5000) {

					log.debug("[" + tid + "] - Last receive was " + sinceLastActivity + "ms ago, pinging");
					controller.sendRaw("Ping");

					// After 15 s the task signals a reconnect and leaves the loop. Patrolling only
					// resumes when a successful connect starts a new patrol task.
					if (sinceLastActivity > 15000) {
						log.info("[" + tid + "] - Last receive was " + sinceLastActivity + "ms ago, initializing reconnect");

						controller.connectionLost.notifyChanged();

						controller.reconnectTrigger.notifyChangedWith(true);
						break;
					}

				}

				// Run patrol once per second
				long lastCheck = System.currentTimeMillis();

				// Checks stopping every millisecond, so shutdown is seen within about 1 ms instead
				// of a full second.
				while (System.currentTimeMillis() - lastCheck < 1000 && !controller.stopping) {
					Thread.sleep(1);
				}

			}

		} catch (InterruptedException e) {
			log.error(e.getMessage(), e);
			Thread.currentThread().interrupt();
		}

		log.debug("[" + tid + "] - MRAD Patrol heading back to base");
		Thread.yield();

	} // MradPatrolTask.run();

} // MradPatrolTask
