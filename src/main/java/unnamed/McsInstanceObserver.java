/*
 * Moves the client onto the instance name passed as the notification argument. With
 * AppUtils.fileLogging off, a changed name (compared ignoring case) becomes currentInstance and is
 * applied with events suppressed. With it on, a non-empty name is checked against the host in the
 * server's control address: a different host rewrites serverConfig and restarts the connection on
 * a new thread, while the same host switches instance in place. An empty name disables the client,
 * clears currentInstance, resets its state and turns the context menu setting off.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class McsInstanceObserver implements Observer {

   McsInstanceObserver( MmsClient iController ) { controller = iController; }
   final MmsClient controller;

   @Override
   public void update( Observable obj, Object arg ) {

      // The argument must be a String; another type throws ClassCastException, which the
      // NullPointerException handler below does not catch.
      String mcsInstance = (String) arg;

      try {
         if ( !AppUtils.fileLogging ) {
            if ( !mcsInstance.equalsIgnoreCase( controller.currentInstance ) ) {
               controller.currentInstance = mcsInstance; // instance changed
               controller.setSuppressEvents( true );
               controller.setInstance( controller.currentInstance );
            }
         }

         else {
            if ( mcsInstance.length() > 0 ) {
               // The pending reconnect is cancelled before the addresses are checked, so it stays
               // cancelled even when they turn out malformed.
               if ( controller.reconnectTimer != null ) controller.reconnectTimer.cancel();
               String addrAdd = controller.server.getMcsControl();
               String webAddrArr = controller.server.getMcsWebPort();
               controller.log.debug( (Object) ( "ICO - new address: " + addrAdd ) );

               String[] strArr;
               strArr = addrAdd.split( ":" );
               String[] strArr2;
               strArr2 = webAddrArr.split( ":" );
               controller.log.debug( (Object) ( "ICO - addrAdd split: " + Integer.toString( strArr.length ) ) );
               controller.log.debug( (Object) ( "ICO - webAddrArr split: " + Integer.toString( strArr2.length ) ) );

               // Both addresses need host:port form. For example, "hostA:5004" and "hostA:80" give
               // tiServer hostA, tiPort 5004 and webPort 80; anything without a colon stops the
               // update here.
               if ( strArr.length > 1 && strArr2.length > 1 ) {
                  String tiServer = strArr[0];
                  String tiPort = strArr[1];
                  String webPort = strArr2[1];
                  controller.log.debug( (Object) ( "ICO - newAddress components: " + tiServer + ", " + tiPort ) );

                  // The client is re-enabled before the instance comparison, so even the
                  // same-instance path clears disabled.
                  controller.disabled = false;

                  if ( mcsInstance.equalsIgnoreCase( controller.currentInstance ) ) {
                     controller.log.trace( "ICO - RC - same instance" );
                  }

                  else {
                     // instance changed
                     if ( !controller.serverConfig.getLocation().equalsIgnoreCase( tiServer ) ) {
                        // different server
                        controller.log.trace( "ICO - RC - replacement server" );
                        // Listeners refresh every browse list before serverConfig changes;
                        // currentInstance is not set here but handed to the RestartTask with the
                        // new name.
                        controller.browseChanged.notifyChangedWith( "all" );
                        controller.serverConfig.setLocation( tiServer );
                        controller.serverConfig.setPortFromString( tiPort );
                        controller.serverConfig.setWebPortFromString( webPort );
                        new Thread( new RestartTask( controller, mcsInstance ) ).start();
                     }

                     else if ( controller.serverConfig.getLocation().equalsIgnoreCase( tiServer ) ) {
                        // same server
                        controller.log.trace( "ICO - RC - new instance" );
                        // On the same host only the instance changes; events are suppressed before
                        // setInstance, as in the non-logging branch.
                        controller.browseChanged.notifyChangedWith( "all" );
                        controller.currentInstance = mcsInstance;
                        controller.setSuppressEvents( true );
                        controller.setInstance( controller.currentInstance );
                     }
                  }
               }
            }

            else {
               // No instance is available, so the client is disabled and reset, and a later
               // non-empty name re-enables it.
               controller.log.trace( "ICO - NMCSIN - newMCSInstance length was 0 - setting timer for disconnect" );
               controller.disabled = true;
               controller.currentInstance = "";
               controller.resetAll();
               controller.stateStore.put( "ContextMenu", "False" );
            }
         }
      }

      catch ( NullPointerException ex ) {
         // A null from the client's fields or the server's getters ends the update part-way,
         // leaving any changes already made in place.
         controller.log.error( ex.getMessage(), ex );
      }
   }
}
