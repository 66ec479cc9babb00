/*
 * Defines the app's pay-result callback: one abstract method that takes a mutable holder of the
 * success flag, type, detail code, code, order id and message.
 */
package com.lenovo.paysdk;

/**
 * The app's receiver of a pay result. PaySDKApi creates the ResultBean through the app's
 * callback instance and hands it to onPayResult.
 */
public abstract class IPayResultCallback
{
	public abstract void onPayResult(ResultBean result);

	/**
	 * Non-static inner class, so a bean can only be made from a callback instance, as callback.new
	 * ResultBean(), and it keeps a reference to that instance.
	 */
	public class ResultBean
	{
		private boolean success;
		private int type;
		/**
		 * The tests expect 1 here for an unpaid charge and codes such as 65536, 65537 or 70001
		 * when pay is refused.
		 */
		private int detailCode;
		private String code;
		private String orderID;
		private String message;

		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getDetailCode() {
			return detailCode;
		}

		public void setDetailCode(int detailCode) {
			this.detailCode = detailCode;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getOrderID() {
			return orderID;
		}

		public void setOrderID(String orderID) {
			this.orderID = orderID;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
