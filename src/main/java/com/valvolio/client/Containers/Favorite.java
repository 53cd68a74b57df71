/*
 * Favorite item whose attributes arrive as a Hashtable kept by MirageItemBase.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;

public class Favorite extends MirageItemBase {

	public Favorite(Hashtable attributes) {
		super(attributes);
	}
	
}
