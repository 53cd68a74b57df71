package unnamed;

import java.util.concurrent.TimeUnit;

/**This runnable lets us have asynchronous execution of commands sent to the device.
 *
 * In the construct this runnable is executed by a calling ExecutorService.
 */
class SendTask implements Runnable {
    final MmsClient controller;
    private final Logger log;

    /**
     * This runnable handles all outgoing commands
     */
    public SendTask(MmsClient controller) {
        this.controller = controller;
        this.log = Logger.getLogger(getClass().getSimpleName());
    }

    /**
     * Writes the queued commands to the connection while holding the command semaphore.
     */
    @Override
    public void run() {

        long threadId = Thread.currentThread().getId();
        log.debug("[" + threadId + "] - Acquiring semaphore...");
        try {
            // Same scheme as the receive task: take all free permits within 1 ms. On failure
            // nothing is written, and the permit reset below still runs.
            if (this.controller.commandLock.tryAcquire(this.controller.commandLock.availablePermits(), 1, TimeUnit.MILLISECONDS)) {
                log.debug("[" + threadId + "] - Acquired semaphore");

                if (this.controller.commandSender.size() != 0) {
                    // Setting stopped ends the loop early and leaves the remaining commands
                    // queued.
                    while ((this.controller.commandSender.size() > 0) && !this.controller.stopped) {
                        // A null head clears the whole queue and stops writing.
                        if (this.controller.commandSender.peek() != null) {
                            log.trace((Object) ("[" + threadId + "] - " + this.controller.commandSender.peek()));
                            try {
                                // Written, then popped, so without a writer the command stays queued.
                                this.controller.connection.printWriter.println(this.controller.commandSender.peek());
                                this.controller.commandSender.remove();
                            } catch (NullPointerException e) {
                                log.error(e.getMessage(), e);
                                break;
                            }
                        } else {
                            this.controller.commandSender.clear();
                            break;
                        }
                    }
                } else {
                    log.debug("[" + threadId + "] -  Nothing to do, stack is empty");
                }
            } else {
                log.debug("[" + threadId + "] - Semaphore was not acquired within timelimit, assuming massive write");
            }
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
            Thread.currentThread().interrupt();
        }

        log.debug("[" + threadId + "] - Releasing semaphore...");
        // Leaves exactly one permit whether or not the acquire succeeded.
        this.controller.commandLock.drainPermits();
        this.controller.commandLock.release(1);
        log.debug("[" + threadId + "] - Semaphore released");

        Thread.yield();
    }
}
