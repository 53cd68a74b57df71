package unnamed;

class RestartTask implements Runnable {
    final MmsClient controller;
    private final Logger log;

    String instance = "";

    public RestartTask(MmsClient controller) {
        this.controller = controller;
        this.log = Logger.getLogger(getClass().getSimpleName());
    }

    public RestartTask(MmsClient controller, String instance) {
        this.controller = controller;
        this.log = Logger.getLogger(getClass().getSimpleName());
        this.instance = instance;
    }

    @Override
    public void run() {
        long threadId = Thread.currentThread().getId();
        log.debug("CR" + " [" + threadId + "] - Thread started");
        // Setting stopped, and closing the old connection that a receive loop may be blocked on,
        // makes the receive and send loops exit, so the pool's active count can fall.
        this.controller.stopped = true;
        this.controller.connection.disconnect();

        long start = System.currentTimeMillis();

        log.debug("CR" + " [" + threadId + "] - Thread Pool status: " + this.controller.executor.getActiveCount());

        int timeLimit = 60;
        // Busy-waits at most 60 ms, since the limit is compared with milliseconds, then continues
        // whether or not the pool is idle.
        while (this.controller.executor.getActiveCount() > 0 && System.currentTimeMillis() - start <= timeLimit) {
            //do nothing
        }

        log.debug("CR" + " [" + threadId + "] - Thread Pool status: " + this.controller.executor.getActiveCount());

        // Cleared before the new connect so its receive loop runs. The retry flag means a failed
        // connect schedules another restart.
        // A session shut down meanwhile (disconnect, or Cancel in the reconnecting dialog) has a
        // terminated executor and stays stopped.
        if (!this.controller.executor.isShutdown()) {
            this.controller.stopped = false;
            this.controller.executor.execute(new ConnectTask(this.controller, this.instance, true));
        }
        log.debug("CR" + " [" + threadId + "] - Thread Yielding");
        Thread.yield();
    }
}
