package unnamed;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;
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

		boolean acquired = false;
		try {

			// Requests the single permit and waits at most 1 ms. If refused, another receiver is
			// reading, so nothing is read and the gate is left to that one.
			acquired = controller.receiveLock.tryAcquire(1, 1L, TimeUnit.MILLISECONDS);
			if (acquired) {

				log.debug("[" + tid + "] - Acquired semaphore");

				while (!controller.stopping) {
					// readLine blocks until a line arrives. A null return means end of stream: the
					// peer closed the connection, so the loop ends.
					line = controller.session.bufferedReader.readLine();

					if (line == null)
						break;
					else {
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
				controller.receiveLock.release(1);
				acquired = false;
				controller.executor.execute(new MradReceiveTask(controller));
			}

		} catch (IOException e) {

			log.error(e.getMessage(), e);

		} catch (RejectedExecutionException e) {

			// A line handled while the controller shuts its executor down ends this receiver too.
			log.error(e.getMessage(), e);

		} catch (InterruptedException e) {

			log.error(e.getMessage(), e);
			Thread.currentThread().interrupt();

		}

		log.debug("[" + tid + "] - Releasing semaphore...");
		// A receiver that holds the permit leaves exactly one, however many were released meanwhile.
		if (acquired) {
			controller.receiveLock.drainPermits();
			controller.receiveLock.release(1);
		}
		log.debug("[" + tid + "] - Semaphore released");
		log.info("[" + tid + "] - RX MRAD Comms Down");

		Thread.yield();

	} // MradReceiveTask.run();

} // MradReceiveTask
