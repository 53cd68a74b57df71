/*
 * Item base adding four numbered meta fields m1 to m4 and an mArt field, all kept as ordinary
 * attributes. getMx and setMx map an index from 1 to 4 onto those fields; for any other index
 * getMx gives an empty string and setMx does nothing.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;

public abstract class MirageItemMetaBase extends MirageItemBase {

	public MirageItemMetaBase() {
		super();
	}
	
	public MirageItemMetaBase(Hashtable attributes) {
		super(attributes);
	}
	
	public String getDisplayName() {
		// A name such as Living_Room is shown as Living Room.
		return getAttribute("name").replace("_", " ");
	}

	public String getM1() {
		return getAttribute("m1");
	}
	
	public String getM2() {
		return getAttribute("m2");
	}
	
	public String getM3() {
		return getAttribute("m3");
	}
	
	public String getM4() {
		return getAttribute("m4");
	}
	
	public String getMArt() {
		return getAttribute("mArt");
	}

	public String getMx(int metaID) {
		String metaValue;
		
		switch( metaID ) {
		case 1: metaValue = getM1(); break;
		case 2: metaValue = getM2(); break;
		case 3: metaValue = getM3(); break;
		case 4: metaValue = getM4(); break;
		default: metaValue = ""; break;
		};
		
		return metaValue;
	}
	
	public boolean hasMetaData() {
		// Missing fields read as empty strings, so this is true when at least one of m1 to m4
		// holds text.
		return (getM1().length() != 0 || getM2().length() != 0 || getM3().length() != 0 || getM4().length() != 0);
	}

	public void setM1(String m1) {
		addAttribute("m1", m1);
	}
	
	public void setM2(String m2) {
		addAttribute("m2", m2);
	}
	
	public void setM3(String m3) {
		addAttribute("m3", m3);
	}
	
	public void setM4(String m4) {
		addAttribute("m4", m4);
	}
	
	public void setMArt(String mArt) {
		addAttribute("mArt", mArt);
	}
	
	public void setMx(int metaID, String metaValue) {
		switch( metaID ) {
		case 1: setM1(metaValue); break;
		case 2: setM2(metaValue); break;
		case 3: setM3(metaValue); break;
		case 4: setM4(metaValue); break;
		};
	}
	
}
