/*
 * Exposes the parent ImageInfo in this package, and both constructors pass every argument straight
 * to super. One form takes image names, x/y positions and a positionScaling value; the other takes
 * drawables and layout parameters.
 */
package com.lenovo.paysdk;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ImageInfo extends com.ehoo.app.ImageInfo
{

	public ImageInfo(String mainBg, String okBg, int okPx, int okPy,
			String cancelBg, int closePx, int closePy, double positionScaling)
	{
		super(mainBg, okBg, okPx, okPy, cancelBg, closePx, closePy, positionScaling);
	}

	public ImageInfo(String mainBg, ViewGroup.LayoutParams mainParams, Drawable okBg,
			RelativeLayout.LayoutParams okParams,
			Drawable cancelBg,
			RelativeLayout.LayoutParams cancelParams)
	{
		super(mainBg, mainParams, okBg, okParams, cancelBg, cancelParams);
	}
	
}
