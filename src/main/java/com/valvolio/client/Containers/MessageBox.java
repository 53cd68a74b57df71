package com.valvolio.client.Containers;

import java.util.Hashtable;
import java.util.LinkedList;

public class MessageBox extends ServerMessageBase {

	private LinkedList buttons;
	
	/**
	 * Starts with no buttons; they are added one at a time after construction.
	 */
	public MessageBox(Hashtable attributes) {
		super(attributes);
		this.buttons = new LinkedList();
	}

	public void addButton(MirageButton button) {
		this.buttons.add(button);
	}
	
	/**
	 * Returns null when index is past the end, e.g. with 2 buttons index 2 gives null; a negative
	 * index still throws.
	 */
	public MirageButton getButton(int index) {
		if (getButtonCount() < index + 1) return null;
		return (MirageButton)buttons.get(index);
	}
	
	public int getButtonCount() {
		return buttons.size();
	}
	
}
