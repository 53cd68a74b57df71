package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * This runnable is used for all incoming communications from the device to the client and controls
 * the reading of the data-stream of the connection.
 *
 * This allows continuous and asynchronous communications to the client.
 *
 * This makes use of a java.util.concurrent.Semaphore to ensure that
 * only one thread at a time reads from this client.
 */
class ReceiveTask implements Runnable {
    final MmsClient controller;
    private final Logger log;

    public ReceiveTask(MmsClient controller) {
        this.controller = controller;
        this.log = Logger.getLogger(getClass().getSimpleName());
    }


    @Override
    public void run() {
        long threadId = Thread.currentThread().getId();
        log.info("[" + threadId + "] - RX Comms Up");
        String line = "";

        // Obtain a handle on the semaphore that blocks other RX tasks
        // and receive asynchronous commands/events from the device.
        log.debug("[" + threadId + "] - Acquiring semaphore...");
        try {
            // Requests every permit free at this moment, waiting at most 1 ms. If they are not
            // granted, the read loop is skipped, but the permit reset at the end still runs.
            if (this.controller.responseLock.tryAcquire(this.controller.responseLock.availablePermits(), 1, TimeUnit.MILLISECONDS)) {
                log.debug("[" + threadId + "] - Acquired semaphore");
                while (!this.controller.stopped) {
                    line = this.controller.receiver.bufferedReader.readLine();
                    // A null line is skipped rather than ending the loop. Only the stopped flag or
                    // an interrupt ends it, and the interrupt is checked only after a delivered
                    // line.
                    if (line == null) continue;
                    log.trace((Object) ("[" + threadId + "] - " + line));
                    this.controller.onMessage(line);
                    if (Thread.currentThread().isInterrupted()) {
                        log.info("[" + threadId + "] - RX Comms interrupted");
                        break;
                    }
                }
            }
        } catch (NullPointerException e) {
            log.error(e.getMessage() + " " + line, e);
            if (!Thread.currentThread().isInterrupted() && !this.controller.stopped) {
                // Resets the semaphore to a single permit before starting a replacement task, so
                // the new task can acquire it. This is skipped once stopped or interrupted.
                this.controller.responseLock.drainPermits();
                this.controller.responseLock.release(1);
                this.controller.executor.execute(new ReceiveTask(this.controller));
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
            Thread.currentThread().interrupt();
        }

        log.debug("[" + threadId + "] - Releasing semaphore...");
        // Every exit path leaves exactly one permit, however many were held or granted.
        this.controller.responseLock.drainPermits();
        this.controller.responseLock.release(1);
        log.debug("[" + threadId + "] - Semaphore released");
        log.info("[" + threadId + "] - RX Comms Down");
        Thread.yield();
    }
}
