package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class MradReceiveTask implements Runnable {

	final MirageController controller;
	private final Logger log;

	public MradReceiveTask(MirageController parent) {
		this.controller = parent;
		log = Logger.getLogger(getClass().getSimpleName());
	}

	public void run() {

		long tid = Thread.currentThread().getId();

		// Primary RX MRAD Comms Function

		log.info("[" + tid + "] - RX MRAD Comms Up");
		String line = "";
		log.debug("[" + tid + "] - Acquiring semaphore...");

		try {

			// Requests every permit available right now and waits at most 1 ms. If refused,
			// nothing is read and the gate is only reset below.
			if (controller.connectLock.tryAcquire(controller.connectLock.availablePermits(), 1L, TimeUnit.MILLISECONDS)) {

				log.debug("[" + tid + "] - Acquired semaphore");

				while (!controller.stopping) {
					// readLine blocks until a line arrives. A null return means end of stream and
					// is skipped, so the loop keeps reading until stopping is set.
					line = controller.session.bufferedReader.readLine();

					// Skip reads that returned no line
					if (line != null) {
						log.trace("[" + tid + "] - " + line);

						controller.handleMessage(line);

						if (Thread.currentThread().isInterrupted()) {
							log.trace("[" + tid + "] - RX MRAD Comms interrupted");
							break;
						}
					}

				}
			}

		} catch (NullPointerException e) {

			log.error(e.getMessage() + " " + line, e);

			// Restart the receiver unless we were interrupted
			if (!Thread.currentThread().isInterrupted()) {
				// Clears the send gate and leaves one receive permit so the replacement receiver
				// started next can acquire it.
				controller.sendLock.drainPermits();
				controller.connectLock.release(1);
				controller.executor.execute(new MradReceiveTask(controller));
			}

		} catch (IOException e) {

			log.error(e.getMessage(), e);

		} catch (InterruptedException e) {

			log.error(e.getMessage(), e);
			Thread.currentThread().interrupt();

		}

		log.debug("[" + tid + "] - Releasing semaphore...");
		// Draining before the release leaves exactly one permit, however many were held or whether
		// any were acquired.
		controller.connectLock.drainPermits();
		controller.connectLock.release(1);
		log.debug("[" + tid + "] - Semaphore released");
		log.info("[" + tid + "] - RX MRAD Comms Down");

		Thread.yield();

	} // MradReceiveTask.run();

} // MradReceiveTask
