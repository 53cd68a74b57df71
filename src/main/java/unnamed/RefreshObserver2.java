package unnamed;

import java.util.Observable;
import java.util.Observer;

class RefreshObserver2 implements Observer {

   RefreshObserver2( MmsClient iController ) { controller = iController; }
   final MmsClient controller;

   @Override
   public void update( Observable obs, Object tKeeper ) {
      // Ignores the argument and runs a ConnectTask (flag false) through the controller's
      // executor.
      controller.executor.execute( new ConnectTask( controller, false ) );
   }
}
