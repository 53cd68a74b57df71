/*
 * Turns each key/value event into controller actions by matching the trimmed, upper-cased key
 * against StatusKey constants. Blank keys are ignored, and keys with no matching constant are only
 * logged. Handlers update shared controller state, such as the session id, encoder, paused flag
 * and now-playing flag, and fire the controller's notifiers. The S event installs the encoder that
 * a later C event uses to build the session id.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Observable;
import java.util.Observer;

class MmsEventObserver implements Observer {
    final MmsClient controller;

    MmsEventObserver(MmsClient controller) {
        this.controller = controller;
    }

    @Override
    public void update(Observable obj, Object arg) {
        // Any argument that is not a KeyValuePair throws ClassCastException, which is not caught
        // here.
        KeyValuePair event = (KeyValuePair) arg;
        String command = event.getKey();
        String payload = event.getValue();
        // Read once per event, before dispatch, for the metadata and art handlers.
        String instanceName = controller.stateStore.get("InstanceName");
        if (!command.trim().equals("")) {
            try {
                // For example, the key " getStatus " becomes GETSTATUS; a name with no constant
                // makes valueOf throw IllegalArgumentException, which is logged below.
                StatusKey item = StatusKey.valueOf(command.trim().toUpperCase());

                switch (item) {
                    case BROWSENOWPLAYINGAVAILABLE: {
                        // parseBoolean yields true only for "true" in any letter case; any other
                        // payload, including null, gives false.
                        Boolean available = Boolean.parseBoolean(payload);
                        // nowPlayingAvailableChanged is notified only when the value differs from the
                        // current one.
                        if (available != controller.nowPlayingAvailable) {
                            controller.nowPlayingAvailable = available;
                            controller.nowPlayingAvailableChanged.notifyChangedWith(controller.nowPlayingAvailable);
                        }
                        break;
                    }

                    case C: {
                        // If encode throws, sessionId keeps its old value and no client request is
                        // sent.
                        controller.sessionId = controller.encoder.encode(payload);
                        controller.sendClientRequest(controller.sessionId);
                        break;
                    }
                    case GETSTATUS:
                        // Without a configured server, the client pauses and handles the missing
                        // server, but only when metaItemList holds items; a configured server
                        // always unpauses.
                        if (!controller.isServerConfigured()) {
                            controller.log.info("CSO - GS - null MRAD Server - " + controller.getMradServer());
                            if (controller.metaItemList.size() > 0) {
                                controller.paused = true;
                                controller.handleMissingServer();
                            }
                        } else {
                            controller.log.info("CSO - GS - MRAD Server - " + controller.getMradServer());
                            controller.paused = false;
                        }

                        // Runs after either branch, so a pending refresh is signalled whether or
                        // not a server is configured.
                        if (controller.pendingRefresh) {
                            controller.radioChanged.notifyChanged();
                        }
                        break;
                    case MRADSERVER:
                        controller.mradServerChanged.notifyChangedWith(payload);
                        break;
                    case INSTANCENAME:
                        // Republishes the item list only while paused, which GETSTATUS sets when
                        // no server is configured and items exist.
                        if (controller.paused) {
                            controller.metaItemList.publish();
                        }
                        break;
                    case MEDIAARTCHANGED:
                        if ("MusicPort".equalsIgnoreCase("Mirage") && !controller.isServerConfigured()) {
                            controller.setItemArt(instanceName);
                        }
                        break;
                    case METADATA1:
                        if ("MusicPort".equalsIgnoreCase("Mirage") && !controller.isServerConfigured()) {
                            controller.setItemMetadata(instanceName, 1, payload);
                        }
                        break;
                    case METADATA2:
                        if ("MusicPort".equalsIgnoreCase("Mirage") && !controller.isServerConfigured()) {
                            controller.setItemMetadata(instanceName, 2, payload);
                        }
                        break;
                    case METADATA3:
                        if ("MusicPort".equalsIgnoreCase("Mirage") && !controller.isServerConfigured()) {
                            controller.setItemMetadata(instanceName, 3, payload);
                        }
                        break;
                    case METADATA4:
                        if ("MusicPort".equalsIgnoreCase("Mirage") && !controller.isServerConfigured()) {
                            controller.setItemMetadata(instanceName, 4, payload);
                        }
                        break;
                    case S:
                        // Replaces the encoder with one built from the payload; later C events
                        // encode with it.
                        controller.encoder = new ValueEncoder(payload);
                        break;
                    case NOTIFICATIONCOUNT:
                        // Each NOTIFICATIONCOUNT event starts a new poller on its own thread: the executor's
                        // only free worker (receive and patrol hold the other two) would sleep with it.
                        new Thread(new NotificationPoller(controller)).start();
                        break;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e) {
                controller.log.info("Missing MMS event handler for " + event.getKey() + ", " + event.getValue());
            } catch (UnsupportedEncodingException e) {
                controller.log.error(e.getMessage(), e);
            }
        }
    }
}
