/*
 * Keeps an input prompt as a raw attribute table plus a list of MirageButton objects added one at
 * a time, with text getters that cast table entries to String. getButton never throws for a bad
 * index: it logs the exception and hands back a new empty button instead. Both replace methods
 * swap the table and also drop every button, so buttons must be added again after a replace.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;
import java.util.LinkedList;

import unnamed.Logger;

public class InputBoxOld {
	
	private final Logger logger = Logger.getLogger(this.getClass().getSimpleName());

	private Hashtable attributes;
	private LinkedList buttons;

	public InputBoxOld() {
		attributes = new Hashtable();
		buttons = new LinkedList();
	}

	public InputBoxOld(Hashtable attributes) {
		this.attributes = attributes;
		buttons = new LinkedList();
	}

	public void addButton(MirageButton button) {
		this.buttons.add(button);
	}

	public String getAction() {
		return (String) attributes.get("action");
	}

	public MirageButton getButton(int index) {
		MirageButton returnValue;

		// With two buttons, index 2 or -1 ends up in the catch below.
		try {
			returnValue = (MirageButton)buttons.get(index);
		} catch (IndexOutOfBoundsException ex) {
			logger.log(ex.getMessage(), ex);
			returnValue = new MirageButton();
		}

		return returnValue;
	}

	public int getButtonCount() {
		return buttons.size();
	}
	
	public String getCaption() {
		return (String) attributes.get("caption");
	}
	
	public String getGuid() {
		return (String) attributes.get("guid");
	}
	
	public String getMessage() {
		return (String) attributes.get("message");
	}

	public void replace() {
		this.attributes = new Hashtable();
		buttons = new LinkedList();
	}

	public void replace(Hashtable attributes) {
		this.attributes = attributes;
		buttons = new LinkedList();
	}

}
