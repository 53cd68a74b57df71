/*
 * Group of zones with meta fields that tracks three separate zone sets, for power, source and
 * volume, each a Hashtable from zone GUID to Zone. A zone can sit in any mix of the sets, and the
 * list getters return GUID keys, not Zone objects, in Hashtable enumeration order rather than
 * insertion order. The group's own source comes from the sGuid and sId attributes.
 */
package com.valvolio.client.Containers;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

public class ZoneGroup extends MirageItemMetaBase {

	private Hashtable volZones = new Hashtable();
	private Hashtable srcZones = new Hashtable();
	private Hashtable pwrZones = new Hashtable();
	
	public ZoneGroup(Hashtable attributes) {
		super(attributes);
	}
	
	public void addZoneForPower(Zone zone) {
		// Keyed by getGUID, so adding a zone whose GUID is already present replaces the earlier
		// one, and zones without a guid all share the empty-string key.
		pwrZones.put(zone.getGUID(),zone);
	}
	
	public void addZoneForSource(Zone zone) {
		srcZones.put(zone.getGUID(),zone);
	}

	public void addZoneForVolume(Zone zone) {
		volZones.put(zone.getGUID(),zone);
	}
	
	public void clearSourceableZones() {
		srcZones.clear();
	}
	
	public Zone getFirstSourcableZone() {
		// Takes the first key of the srcZones enumeration, which need not be the first added; with
		// no source zones nextElement throws NoSuchElementException.
		return getSrcGrpZone((String)srcGrpKeys().nextElement());
	}
	
	public Zone getPwrGrpZone(String zoneGUID) {
		return (Zone)pwrZones.get(zoneGUID);
	}
	
	public LinkedList getPwrZonesList() {
		LinkedList zPwrList = new LinkedList();
		
		Enumeration zKeys = pwrGrpKeys();
		
		/* Load the GUIDs of the zones in a group into a linked list */
		while (zKeys.hasMoreElements()) {
			zPwrList.add(zKeys.nextElement());
		}
		
		return zPwrList;
	}
	
	public String getSource() {
		return getStringAttr("sGuid");
	}
	
	public int getSourceID() {
		return getIntAttr("sId");
	}
	
	public Zone getSrcGrpZone(String zoneGUID) {
		return (Zone)srcZones.get(zoneGUID);
	}
	
	public LinkedList getSrcZonesList() {
		LinkedList zSrcList = new LinkedList();
		
		Enumeration zKeys = srcGrpKeys();
		
		/* Load the GUIDs of the zones in a group into a linked list */
		while (zKeys.hasMoreElements()) {
			zSrcList.add(zKeys.nextElement());
		}
		
		return zSrcList;
	}
	
	public Zone getVolGrpZone(String zoneGUID) {
		return (Zone)volZones.get(zoneGUID);
	}
	
	public LinkedList getVolZonesList() {
		LinkedList zVolList = new LinkedList();
		
		Enumeration zKeys = volGrpKeys();
		
		/* Load the GUIDs of the zones in a group into a linked list */
		while (zKeys.hasMoreElements()) {
			zVolList.add(zKeys.nextElement());
		}
		
		return zVolList;
	}
	
	public boolean hasSource() {
		return hasAttribute("sId");
	}
	
	public boolean hasZoneForPwr(String zoneGUID) {
		return pwrZones.containsKey(zoneGUID);
	}
	
	public boolean hasZoneForSrc(String zoneGUID) {
		return srcZones.containsKey(zoneGUID);
	}
	
	public boolean hasZoneForVol(String zoneGUID) {
		return volZones.containsKey(zoneGUID);
	}
	
	public boolean isSingleZoneZG() {
		// Counts only the source set, so power and volume membership do not affect the answer.
		return srcZones.size() == 1 ? true : false;
	}
	
	public Enumeration pwrGrpKeys() {
		return pwrZones.keys();
	}
	
	public int pwrZoneCount() {
		return pwrZones.size();
	}
	
	public Enumeration srcGrpKeys() {
		return srcZones.keys();
	}
	
	public int srcZoneCount() {
		return srcZones.size();
	}
	
	public Enumeration volGrpKeys() {
		return volZones.keys();
	}
	
	public int volZoneCount() {
		return volZones.size();
	}
	
}
