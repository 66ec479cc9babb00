package com.ehoo.app;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the billing engine's pay screen styling (stubs/): keeps what it is given.
 */
public class ImageInfo
{
	public String mainBg;
	public String okBg;
	public int okPx;
	public int okPy;
	public String cancelBg;
	public int closePx;
	public int closePy;
	public double positionScaling;
	public ViewGroup.LayoutParams mainParams;
	public Drawable okDrawable;
	public RelativeLayout.LayoutParams okParams;
	public Drawable cancelDrawable;
	public RelativeLayout.LayoutParams cancelParams;

	public ImageInfo(String mainBg, String okBg, int okPx, int okPy,
			String cancelBg, int closePx, int closePy, double positionScaling)
	{
		this.mainBg = mainBg;
		this.okBg = okBg;
		this.okPx = okPx;
		this.okPy = okPy;
		this.cancelBg = cancelBg;
		this.closePx = closePx;
		this.closePy = closePy;
		this.positionScaling = positionScaling;
	}

	public ImageInfo(String mainBg, ViewGroup.LayoutParams mainParams, Drawable okBg,
			RelativeLayout.LayoutParams okParams,
			Drawable cancelBg,
			RelativeLayout.LayoutParams cancelParams)
	{
		this.mainBg = mainBg;
		this.mainParams = mainParams;
		this.okDrawable = okBg;
		this.okParams = okParams;
		this.cancelDrawable = cancelBg;
		this.cancelParams = cancelParams;
	}
}
