/*
 * Points the client's server connection at the host:port string given as the notification
 * argument, reconnecting and opening a session only when the host (ignoring case) or the port
 * differs from the current one. A blank string disconnects, pauses the client and browses for
 * instances instead.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class MradServerObserver implements Observer {

   MradServerObserver( MmsClient iController ) { controller = iController; }
   final MmsClient controller;

   @Override
   public void update( Observable obj, Object arg ) {
      String mradServer = (String) arg;

      if ( mradServer.length() > 0 ) {
         // Parts after the second are ignored, so "h:1:2" connects to host h on port 1.
         String[] hostAndPort = mradServer.split( ":" );

         if ( hostAndPort.length > 1 ) {
            String host = hostAndPort[0];
            // A non-numeric port throws NumberFormatException, which is not caught here.
            int port = Integer.parseInt( hostAndPort[1] );

            if ( ( !host.equalsIgnoreCase( controller.server.getHost() ) ) || ( port != controller.server.getPort() ) ) {
               if ( ( !host.equalsIgnoreCase( controller.server.getHost() ) ) || ( port != controller.server.getPort() ) ) {
                  controller.server.connect( host, port );
                  controller.server.openSession();
               }
            }
         }
      }

      else {
         // Server supplied us a blank server string so we should wait for further
         // notification that one is valid
         controller.server.disconnect();
         controller.paused = true;
         controller.browseInstances();
      }
   }
}
