/*
 * Button subclass whose two constructors pass context, XML attributes and style straight to Button
 * and add no behaviour.
 */
package com.valvolio.client.uiobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonUnOb extends Button
{
	public ButtonUnOb(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ButtonUnOb(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
