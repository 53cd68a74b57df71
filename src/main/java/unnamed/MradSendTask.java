/*
 * Writes the controller's outbox to the session's writer, one line per queued KeyValue value,
 * until the outbox is empty or the controller is stopping. Entry is gated by sendLock, and on exit
 * the semaphore is reset to one permit whether or not this task acquired it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

class MradSendTask implements Runnable {

	final MirageController controller;
	private final Logger log;

	public MradSendTask(MirageController parent) {
		this.controller = parent;
		log = Logger.getLogger(getClass().getSimpleName());
	}

	public void run() {

		long tid = Thread.currentThread().getId();

		// MRAD Send Function
		log.debug("[" + tid + "] - Acquiring semaphore...");
		KeyValue kv;

		try {

			// Asks for every permit available at that moment, such as both of 2, and waits at most
			// 1 ms.
			if (controller.sendLock.tryAcquire(controller.sendLock.availablePermits(), 1L, TimeUnit.MILLISECONDS)) {
				log.debug("[" + tid + "] - Acquired semaphore");

				if (controller.outbox.size() == 0) {
					log.debug("[" + tid + "] - Nothing to do, stack is empty");
				} else {
					while (controller.outbox.size() > 0 && !controller.stopping) {

						try {

							// The peeked head is logged, and remove then takes the head off the
							// outbox before its value is written.
							kv = (KeyValue) controller.outbox.peek();
							log.trace("[" + tid + "] - " + kv.getValue());
							controller.session.printWriter.println(((KeyValue) controller.outbox.remove()).getValue());

						} catch (NullPointerException e) {
							log.error(e.getMessage(), e);
						}
					}
				}

			} else {
				log.debug("[" + tid + "] - Semaphore was not acquired within timelimit, assuming massive write");
			}

		} catch (InterruptedException e) {
			log.error(e.getMessage(), e);
		}

		log.debug("[" + tid + "] - Releasing semaphore...");
		// Draining before the release leaves exactly one permit, so 3 available become 1.
		controller.sendLock.drainPermits();
		controller.sendLock.release(1);
		log.debug("[" + tid + "] - Semaphore released");

		Thread.yield();

	}

}
