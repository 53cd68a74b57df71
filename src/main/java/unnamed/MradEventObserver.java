/*
 * Reacts to status updates from the controller, each a KeyValuePair whose key is matched against
 * the StatusKey constants, then pushes the value into the controller or fires one of its listener
 * sets. Blank keys are skipped. A key with no StatusKey constant makes valueOf throw
 * IllegalArgumentException, which is caught and only traced.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class MradEventObserver implements Observer {

	final MirageController controller;
	private final Logger log;

	MradEventObserver(MirageController parent) {
		this.controller = parent;
		log = Logger.getLogger(getClass().getSimpleName());
	}

	public void update(Observable o, Object arg) {
		// arg must be a KeyValuePair with a non-null key, because trim runs outside the try block.
		KeyValuePair data = (KeyValuePair) arg;

		String key = data.getKey();
		String value = data.getValue();

		if (!"".equalsIgnoreCase(key.trim())) {
			try {
				// Matching ignores case and surrounding spaces, so " activeZone " becomes
				// ACTIVEZONE.
				switch (StatusKey.valueOf(key.trim().toUpperCase())) {

				case NUVOSMARTSOURCE:
					// Product check, fixed at build time
					if ("MusicPort".equalsIgnoreCase("Mirage")) {
						controller.muteListeners.notifyChanged();
					}
					break;

				case ZONEGROUPID:
					log.info("NZGID - " + value);

					controller.sourceStatus.publish();
					break;

				case ACTIVEZONE:
					controller.setZoneIndex(value);
					// the zone list redraws its check mark on the new active zone
					controller.zones.publish();
					break;

				case ACTIVESOURCE:
					controller.setZoneGroupIndex(value);
					break;

				case MCSINSTANCE:
					// Reset the now playing info when the instance is cleared
					if (value.length() == 0) {
						controller.state.put("NowPlayingGuid", "00000000-0000-0000-0000-000000000000");
						controller.state.put("NowPlayingSrce", "iTunes");
					}

					// Listeners get the value even when it is empty, after the reset above.
					controller.mcsInstanceChanged.notifyChangedWith(value);

					// Product check, fixed at build time
					if ("MusicPort".equalsIgnoreCase("MusicPort")) {
						controller.sourceNameListeners.notifyChangedWith(controller.hasInstance());
					}
					break;

				case GETSTATUS:
					controller.errorListeners.notifyChanged();
					break;

				default:
					break;
				}
			} catch (IllegalArgumentException e) {
				log.trace("Missing MRAD event parse: " + data.getKey() + ", " + data.getValue());
			}
		}
	}
}
