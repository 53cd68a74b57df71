/*
 * Opens a fresh socket connection for the controller and waits a limited time for it to come up.
 * Once connected, it rewires the observers, starts a ReceiveTask, sends the preamble, waits for a
 * GetStatus entry and then starts a CommsPatrol. Otherwise it reports the error code and clears
 * autoReconnect. It then either shuts the controller down or, when retry is set, starts a
 * RestartTask on a new thread.
 */
package unnamed;

/**
 * This runnable opens the connection to the device and starts the communication tasks.
 */
class ConnectTask implements Runnable {
    final MmsClient controller;
    /**
     * Passed to sendPreamble and to any RestartTask; the two-argument constructor keeps this
     * default.
     */
    String instance = "";
    /**
     * Chooses the failure path: false shuts the controller down, true schedules a restart.
     */
    boolean retry = false;
    private final Logger log;

    public ConnectTask(MmsClient controller, String instance, boolean retry) {
        this.controller = controller;
        this.log = Logger.getLogger(getClass().getSimpleName());
        this.instance = instance;
        this.retry = retry;
    }

    public ConnectTask(MmsClient controller, boolean retry) {
        this.controller = controller;
        this.log = Logger.getLogger(getClass().getSimpleName());
        this.retry = retry;
    }

    /**
     * Connects, then starts the receive and patrol tasks; on failure either shuts down
     * or starts a restart.
     */
    @Override
    public void run() {

        long threadId = Thread.currentThread().getId();
        log.info("[" + threadId + "] - Starting Comms");

        this.controller.connection = new SocketConnection(this.controller.serverConfig.getLocation(), this.controller.serverConfig.getPort());
        this.controller.connection.connect();

        // Wait, within limit, for the socket to be ready to receive data from the device;
        int timeLimit = 10000;

        // Ends the wait once connected, or once more than timeLimit ms have passed since the
        // connection's lastActivity; a timeout leaves it unconnected, so the failure branch runs.
        boolean success = controller.connection.isConnected() || System.currentTimeMillis() - this.controller.connection.lastActivity > timeLimit;

        while (!success) {
            success = this.controller.connection.isConnected() || System.currentTimeMillis() - this.controller.connection.lastActivity > timeLimit;
        }

        if (this.controller.connection.isConnected()) {
            // Clearing first means a reconnect leaves commandSender with updateObserver alone, not
            // one copy per connect.
            this.controller.commandSender.deleteObservers();

            //Add default MMS event handlers.
            this.controller.stateStore.addObserver(this.controller.eventObserver);
            this.controller.commandSender.addObserver(this.controller.updateObserver);

            // The receive task and preamble are skipped once the executor is shutting down,
            // because execute would be rejected.
            if (!this.controller.executor.isShutdown() && !this.controller.executor.isTerminated() && !this.controller.executor.isTerminating()) {
                this.controller.executor.execute(new ReceiveTask(this.controller));
                this.controller.sendPreamble(this.instance);
            }

            // The second wait ends on the device's GetStatus entry, on the controller stopping, or
            // 20 s after lastActivity.
            timeLimit = 20000;

            success = this.controller.stateStore.containsKey("GetStatus") || this.controller.stopped || System.currentTimeMillis() - this.controller.connection.lastActivity > timeLimit;

            while (!success) {
                success = this.controller.stateStore.containsKey("GetStatus") || this.controller.stopped || System.currentTimeMillis() - this.controller.connection.lastActivity > timeLimit;
            }

            // Set even when the wait timed out without GetStatus.
            this.controller.autoReconnect = true;
            this.controller.reconnectTrigger.notifyChangedWith(false);
            this.controller.connectResult.notifyChangedWith(this.controller.connection.errorCode);

            if (!this.controller.executor.isShutdown() && !this.controller.executor.isTerminated() && !this.controller.executor.isTerminating()) {
                this.controller.executor.execute(new CommsPatrol (this.controller));
            }
        } else {
            if (!this.retry) {
                controller.autoReconnect = false;
                this.controller.connectResult.notifyChangedWith(this.controller.connection.errorCode);
                controller.shutdown();
            } else {
                controller.autoReconnect = false;
                this.controller.connectResult.notifyChangedWith(this.controller.connection.errorCode);
                new Thread(new RestartTask(this.controller, this.instance)).start();
            }

        }


        log.debug("[" + threadId + "] - Thread Yielding");
        Thread.yield();
    }
}
