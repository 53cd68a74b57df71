/*
 * Browses the Notifications list every 30 seconds while the stored NotificationCount stays above
 * zero and the client is not stopped. The client's refreshLock semaphore gates the loop: a thread
 * that gets no permit within 1 ms skips polling and ends. A bad count or an interrupt ends the
 * loop, and a thread that held the permit then resets the semaphore to one permit.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

class NotificationPoller implements Runnable {

   public NotificationPoller( MmsClient iController ) {
      controller = iController;
      log = Logger.getLogger( getClass().getSimpleName() );
   }

   final MmsClient controller;
   private final Logger log;

   @Override
   public void run() {
      long tid;
      tid = Thread.currentThread().getId();
      log.verbose( "[" + tid + "] - Thread started" );
      boolean success = false;
      try {
         log.verbose( "[" + tid + "] - Acquiring semaphore" );
         // Asks for the single permit, waiting at most 1 ms; another poller may hold it.
         success = controller.refreshLock.tryAcquire( 1, 1L,
                  TimeUnit.MILLISECONDS );
         if ( success ) {

            // The count is re-read from stateStore on every pass, so polling stops only when other
            // code lowers it, the client stops, or the value is missing or non-numeric, which ends
            // up in the NumberFormatException handler.
            while ( Integer.parseInt( controller.stateStore.get( "NotificationCount" ) ) > 0 ) {
               if ( controller.stopped ) break;
               controller.browse( "Notifications" );
               Thread.sleep( 30000L );
            }
         }
      }

      catch ( NumberFormatException e ) {
         log.verbose( "[" + tid + "] - Notification count parse error" );
         log.error( e.getMessage(), e );
      }

      catch ( InterruptedException ex ) {
         log.verbose( "[" + tid + "] - Thread Interrupted" );
         log.error( ex.getMessage(), ex );
         // Restores the interrupt flag that sleep cleared, so the caller can still see the
         // interruption.
         Thread.currentThread().interrupt();
      }

      log.verbose( "[" + tid + "] - Releasing semaphore" );
      // Only the poller that holds the permit gives it back, leaving a single permit available.
      if ( success ) {
         controller.refreshLock.drainPermits();
         controller.refreshLock.release();
      }
      log.verbose( "[" + tid + "] - Thread Yielding" );
      Thread.yield();

   }
}
