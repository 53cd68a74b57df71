/*
 * Base for the item classes: a Hashtable of string attributes whose getters turn a missing key
 * into a default of an empty string, false or 0. Each typed getter checks hasAttribute first,
 * which reads the table directly, so the table must be set by the constructor, setAttributes or a
 * first addAttribute before any read.
 */
package com.valvolio.client.Containers;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.Logger;

public abstract class MirageItemBase {

	private final Logger logger = Logger.getLogger(this.getClass().getSimpleName());

	private Hashtable attributes;

	public MirageItemBase() {
	}

	public MirageItemBase(Hashtable attributes) {
		this.attributes = attributes;
	}

	/**
	 * A null table is replaced by a new one and the call repeats once to store the pair; a null
	 * key or value makes Hashtable throw, which is only logged and stores nothing.
	 */
	public void addAttribute(String key, String value) {
		try {
			if (this.attributes == null) {
				setAttributes(new Hashtable());
				addAttribute(key,value);
			} else {
				this.attributes.put(key,value);
			}
		} catch (NullPointerException ex) {
			logger.log(ex.getMessage(), ex);
		}
	}

	public Collection getAttrColl() {
		Collection returnVal = null;
		try {
			returnVal = attributes.values();
		} catch (NullPointerException ex) {
			logger.log(ex.getMessage(), ex);
		}
		return returnVal;
	}

	public int getAttrSize() {
		return attributes.size();
	}

	public String getAttribute(String attrName) {
		return (hasAttribute(attrName)?(String)attributes.get(attrName):"");
	}

	public Hashtable getAttributes() {
		return attributes;
	}

	public boolean getBoolAttr(String attrName) {
		return (hasAttribute(attrName)?Boolean.parseBoolean(getAttribute(attrName)):false);
	}

	public String getDNA() {
		return getAttribute("dna");
	}

	public String getGUID() {
		return getAttribute("guid");
	}

	/**
	 * Text that is not a whole number, such as abc, throws NumberFormatException; only a missing
	 * key gives 0.
	 */
	public int getIntAttr(String attrName) {
		return (hasAttribute(attrName)?Integer.parseInt(getAttribute(attrName)):0);
	}

	public String getName() {
		return getAttribute("name");
	}

	public String getStringAttr(String attrName) {
		return (hasAttribute(attrName)?getAttribute(attrName):"");
	}

	public boolean hasAttribute(String attrName) {
		return (attributes.get(attrName) != null);
	}

	public void setAttributes(Hashtable attributes) {
		this.attributes = attributes;
	}

	public String toString() {
		return getName();
	}

}
