package com.lenovo.paysdk;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ehoo.app.PayOption;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds request parameters by string key and forwards UI styling to the wrapped PayOption.
 */
public class PayRequest
{
	public static final String CHARGE_POINT="ChargePoint";
	public static final String ORDER_NO="OrderNo";
	public static final String CALLBACK_DATA="CallbackData";
	public static final String DISPLAY_RESULT_DIALOG="DisplayResultDialog";
	
	private PayOption payOption = new PayOption();
	 
	public PayOption getPayOption(){
		return payOption;
	}
	
	
	/**
	 * A TreeMap keeps keys sorted and cannot take null keys, hence the guard in addParam.
	 */
	private Map<String,Object> mParamMap=new TreeMap<String, Object>();
	public void addParam(String key,Object value)
	{
		if ( null == key )
		{
			return;
		}
		mParamMap.put(key, value);
	}
	
	/**
	 * Missing keys and null values both come back as an empty string, never null.
	 */
	public String getParamData(String key)
	{
		Object obj=mParamMap.get(key);
		if (obj==null)
		{
			return "";
		} else {
			return obj.toString();
		}
	}
	
	public String getChargePoint(){
		return getParamData(CHARGE_POINT);
	}
	
	/**
	 * Defaults to true when unset; any value other than "true", ignoring case, yields false.
	 */
	public boolean getDisplayResultDialog(){
		String dstr=getParamData(DISPLAY_RESULT_DIALOG);
		if (TextUtils.isEmpty(dstr)){
			return true;
		} else {
			// Boolean.valueOf of a string matches "true" ignoring case, so "yes" or "1" yield
			// false.
			return Boolean.valueOf(dstr);
		}
	}
	
	public String getOrderNo(){
		return getParamData(ORDER_NO);
	}
	
	public String getCallbackData(){
		return getParamData(CALLBACK_DATA);
	}
	/**
	 * @Title：setVipBgImageUI
	 * @Description: 设置会员界面的背景图片及布局参数
	 * @param imageName  背景图片名称
	 * @param params 背景图片的布局参数
	 */
	public void setVipBgImageUI(String imageName, ViewGroup.LayoutParams params) {
		payOption.setVipBgImageUI(imageName, params);
	}
	
	/**
	 * @Title：setOKButtonUI
	 * @Description: 设置确定按钮图片及位置
	 * @param params 按钮的布局参数，可设置宽高和显示位置
	 * @param okDrawable  按钮图片
	 */
	public void setOKButtonUI(RelativeLayout.LayoutParams params, Drawable okDrawable) {
		payOption.setOKButtonUI(params, okDrawable);
	}
	
	/**
	 * @Title：setCancleButtonUI
	 * @Description: 设置取消按钮图片及位置
	 * @param params 按钮的布局参数，可设置宽高和显示位置
	 * @param closeDrawable  按钮图片
	 */
	public void setCancleButtonUI(RelativeLayout.LayoutParams params, Drawable closeDrawable) {
		payOption.setCancleButtonUI(params, closeDrawable);
	}
	
	/**
	 * @Title：setVipBgImageUI
	 * @Description: 设置会员界面的背景图片
	 * @param imageName 背景图片名称
	 */
	public void setVipBgImageUI(String imageName) {
		payOption.setVipBgImageUI(imageName);
	}
	
	/**
	 * @Title：setOKButtonUI
	 * @Description: 设置ok按钮的图片及位置
	 * @param okImagName ok按钮的图片
	 * @param okBtnPx
	 * @param okBtnPy 按钮的显示位置
	 */
	public void setOKButtonUI(String okImagName, int okBtnPx, int okBtnPy) {
		payOption.setOKButtonUI(okImagName, okBtnPx, okBtnPy);
	}
	
	/**
	 * @Title：setCancelButtonUI
	 * @Description: 设置cancle按钮的图片及位置
	 * @param cancelImagName cancle按钮的底板图片
	 * @param cancelBtnPx
	 * @param cancelBtnPy 按钮的显示位置
	 */
	public void setCancelButtonUI(String cancelImagName, int cancelBtnPx, int cancelBtnPy) {
		// Forwards to the same setCancleButtonUI as the drawable overload, which takes differently
		// typed arguments.
		payOption.setCancleButtonUI(cancelImagName, cancelBtnPx, cancelBtnPy);
	}
	
	/**
	 * @Title：setVipImageInfos
	 * @Description: 设置非会员和会员界面的样式数据信息
	 * @param imageInfo1 非会员界面样式数据信息
	 * @param imageInfo2 会员界面样式数据信息
	 */
	public void setVipImageInfos(ImageInfo imageInfo1, ImageInfo imageInfo2) {
		// The first argument styles the non-member screen and the second the member screen.
		payOption.setVipImageInfos(imageInfo1, imageInfo2);
	}
}
