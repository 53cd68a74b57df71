package unnamed;

/**
 * Watchdog for silence since connection.openedAt, which onMessage stamps. After 5 s it pings on
 * every pass. After 15 s it reports the lost connection, requests a reconnect and exits, so one
 * patrol triggers at most one reconnect.
 */
class CommsPatrol implements Runnable {

    final MmsClient owner;
    private final Logger log;

    public CommsPatrol(MmsClient owner) {
        this.owner = owner;
        this.log = Logger.getLogger(getClass().getSimpleName());
    }

    @Override
    public void run() {
        long threadId = Thread.currentThread().getId();
        this.log.debug("[" + threadId + "] - Patrolling Comms");
        try {
            while (!this.owner.stopped) {
                long elapsed = System.currentTimeMillis() - this.owner.connection.openedAt;
                if (elapsed > 5000L) {
                    this.log.verbose("[" + threadId + "] - Last receive was " + String.valueOf(elapsed) + "ms ago, pinging");
                    this.owner.send("Ping");
                }
                if (elapsed > 15000L) {
                    this.log.debug("[" + threadId + "] - Last receive was " + String.valueOf(elapsed) + "ms ago, initializing reconnect");
                    this.owner.connectionLost.notifyChanged();
                    this.owner.reconnectTrigger.notifyChangedWith(true);
                    break;
                }
                // Wait about a second between checks, stopping early on shutdown
                long startTime = System.currentTimeMillis();
                // Sleeping 1 ms at a time lets shutdown end the wait within about a millisecond.
                while (System.currentTimeMillis() - startTime < 1000L && !this.owner.stopped) {
                    Thread.sleep(1L);
                }
            }
        } catch (InterruptedException ie) {
            this.log.error(ie.getMessage(), ie);
            // Restores the interrupt flag so the pool thread still sees it.
            Thread.currentThread().interrupt();
        }
        this.log.verbose("[" + threadId + "] - Patrol heading back to base");
        Thread.yield();
    }
}
