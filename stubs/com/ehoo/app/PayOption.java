package com.ehoo.app;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the billing engine's pay options (stubs/): keeps the charge point, the order id
 * and the styling it is given.
 */
public class PayOption
{
	private String openChargePoint;
	private String orderID;
	public String vipBgImageName;
	public ViewGroup.LayoutParams vipBgParams;
	public RelativeLayout.LayoutParams okParams;
	public Drawable okDrawable;
	public String okImageName;
	public int okPx;
	public int okPy;
	public RelativeLayout.LayoutParams cancelParams;
	public Drawable cancelDrawable;
	public String cancelImageName;
	public int cancelPx;
	public int cancelPy;
	public ImageInfo imageInfo;
	public ImageInfo vipImageInfo;

	public void setOpenChargePoint(String chargePoint) {
		openChargePoint = chargePoint;
	}

	public String getOpenChargePoint() {
		return openChargePoint;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setVipBgImageUI(String imageName, ViewGroup.LayoutParams params) {
		vipBgImageName = imageName;
		vipBgParams = params;
	}

	public void setVipBgImageUI(String imageName) {
		vipBgImageName = imageName;
	}

	public void setOKButtonUI(RelativeLayout.LayoutParams params, Drawable okDrawable) {
		okParams = params;
		this.okDrawable = okDrawable;
	}

	public void setOKButtonUI(String okImagName, int okBtnPx, int okBtnPy) {
		okImageName = okImagName;
		okPx = okBtnPx;
		okPy = okBtnPy;
	}

	public void setCancleButtonUI(RelativeLayout.LayoutParams params, Drawable closeDrawable) {
		cancelParams = params;
		cancelDrawable = closeDrawable;
	}

	public void setCancleButtonUI(String cancelImagName, int cancelBtnPx, int cancelBtnPy) {
		cancelImageName = cancelImagName;
		cancelPx = cancelBtnPx;
		cancelPy = cancelBtnPy;
	}

	public void setVipImageInfos(ImageInfo imageInfo1, ImageInfo imageInfo2) {
		imageInfo = imageInfo1;
		vipImageInfo = imageInfo2;
	}
}
