/*
 * Whatever the notification, this starts a RestartTask for the client on a new dedicated thread
 * rather than the client's executor, ignoring both arguments.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ConnectionStarter implements Observer {

   ConnectionStarter( MmsClient iController ) { controller = iController; }
   final MmsClient controller;

   @Override
   public void update( Observable ignored, Object ignored2 ) {
      Thread t;
      t = new Thread( new RestartTask( controller ) );
      t.start();
   }
}
