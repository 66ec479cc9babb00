/*
 * Holds an order number, whether it came from the server, and a finish flag that setOrderNo
 * derives from the number.
 */
package com.lenovo.paysdk;

import android.text.TextUtils;

public class PayOrderNo {

	private String orderNo = "";
	private boolean fromServer = false;
	private boolean finish=true;
	
	
	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public boolean isFromServer() {
		return fromServer;
	}

	public void setOrderNo(String orderNo, boolean fromServer) {
		this.orderNo = orderNo;
		this.fromServer = fromServer;
		// A non-empty number marks the order unfinished, while null or "" sets finish back to
		// true.
		if(!TextUtils.isEmpty(orderNo)){
			finish=false;
		} else {
			finish=true;
		}
	}

}
