package unnamed;

import java.util.Observable;
import java.util.Observer;

class ServerStatusObserver2 implements Observer {

   ServerStatusObserver2( MmsClient iController ) { controller = iController; }
   final MmsClient controller;

   @Override
   public void update( Observable obj, Object arg ) {
      // Expected as "host:port". An empty string means no server is currently available.
      String cserver = (String) arg;

      if ( cserver.length() > 0 ) {
         String[] ssa = cserver.split( ":" );

         if ( ssa.length > 1 ) {
            String ts = ssa[0];
            // A non-numeric port throws NumberFormatException out of update.
            int tp = Integer.parseInt( ssa[1] );

            // Reconnects only when the host (compared case-insensitively) or the port differs from
            // the current one.
            if ( ( !ts.equalsIgnoreCase( controller.server.getHost() ) ) || ( tp != controller.server.getPort() ) ) {
               if ( ( !ts.equalsIgnoreCase( controller.server.getHost() ) ) || ( tp != controller.server.getPort() ) ) {
                  controller.server.connect( ts, tp );
                  controller.server.sendPending();
               }
            }
         }
      }

      else {
         // Server supplied us a blank server string so we should wait for further
         // notification that one is valid
         controller.server.disconnect();
         // Stays paused until a later notification supplies a non-empty server string.
         controller.paused = true;
         controller.browseInstances();
      }
   }
}
