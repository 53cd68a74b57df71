/*
 * ImageButton subclass whose two constructors pass context, XML attributes and style straight to
 * ImageButton and add no behaviour of their own.
 */
package com.valvolio.client.uiobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageButtonUnOb extends ImageButton
{
	public ImageButtonUnOb(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ImageButtonUnOb(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
