package unnamed;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;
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
        boolean acquired = false;
        try {
            // Requests the single permit, waiting at most 1 ms. If it is not granted, another
            // receiver is reading: the read loop is skipped and the permit is left to that one.
            acquired = this.controller.responseLock.tryAcquire(1, 1, TimeUnit.MILLISECONDS);
            if (acquired) {
                log.debug("[" + threadId + "] - Acquired semaphore");
                while (!this.controller.stopped) {
                    line = this.controller.connection.bufferedReader.readLine();
                    // A null line is the end of the stream: the server closed the connection.
                    if (line == null) break;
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
                acquired = false;
                this.controller.executor.execute(new ReceiveTask(this.controller));
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        } catch (RejectedExecutionException e) {
            // A line handled while the session shuts its executor down ends this receiver too.
            log.error(e.getMessage(), e);
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
            Thread.currentThread().interrupt();
        }

        log.debug("[" + threadId + "] - Releasing semaphore...");
        // A receiver that holds the permit leaves exactly one on every exit path.
        if (acquired) {
            this.controller.responseLock.drainPermits();
            this.controller.responseLock.release(1);
        }
        log.debug("[" + threadId + "] - Semaphore released");
        log.info("[" + threadId + "] - RX Comms Down");
        Thread.yield();
    }
}
