/*
 * Zone item keeping power state and source name as attributes, with two timer tasks built from the
 * zone itself at construction.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;
import java.util.TimerTask;

import unnamed.ZoneStepDownTask;
import unnamed.ZoneStepUpTask;

public class Zone extends MirageItemBase {
	
	public TimerTask volDownTask = new ZoneStepDownTask(this);
	public TimerTask volUpTask = new ZoneStepUpTask(this);

	public Zone(Hashtable attributes) {
		super(attributes);
	}
	
	public String getEventID() {
		// serverType is fixed to MusicPort here, so the id attribute is what gets returned.
		String serverType = "MusicPort";
		String value = "";
		if (serverType.equalsIgnoreCase("Mirage")) {
			value = getAttribute("eventId");
		} else if (serverType.equalsIgnoreCase("MusicPort")) {
			value = getAttribute("id");
		} else {
			value = getName();
		}
		return value;
	}
	
	public String getIcon() {
		return getAttribute("icon");
	}
	
	public String getSourceName() {
		return getAttribute("sourceName");
	}
	
	public boolean isOn() {
		return getBoolAttr("isOn");
	}
	
	public void setIsOn(boolean isOn) {
		// Stored as the text true or false, which isOn reads back through Boolean.parseBoolean.
		addAttribute("isOn", String.valueOf(isOn));
	}
	
	public void setSourceName(String sourceName) {
		addAttribute("sourceName", sourceName);
	}
	
	public String toString() {
		return getAttribute("name");
	}
	
}
