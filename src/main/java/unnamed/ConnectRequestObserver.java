/*
 * Whatever the notification, this submits a ConnectTask, built with the client and false, to the
 * client's executor and ignores both arguments.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ConnectRequestObserver implements Observer {

   ConnectRequestObserver( MmsClient iController ) { controller = iController; }
   final MmsClient controller;

   @Override
   public void update( Observable obs, Object arg ) {
      controller.executor.execute( new ConnectTask( controller, false ) );
   }
}
