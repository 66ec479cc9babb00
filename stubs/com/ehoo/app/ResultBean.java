package com.ehoo.app;

import java.util.Map;

/**
 * Stand-in for the billing engine's pay result (stubs/). Its extra data holds "chargepoint" and
 * "price".
 */
public class ResultBean
{
	private final boolean success;
	private final int type;
	private final int detailCode;
	private final String code;
	private final String message;
	private final String orderId;
	private final Map<String, Object> extraData;

	public ResultBean(boolean success, int type, int detailCode, String code, String message,
			String orderId, Map<String, Object> extraData)
	{
		this.success = success;
		this.type = type;
		this.detailCode = detailCode;
		this.code = code;
		this.message = message;
		this.orderId = orderId;
		this.extraData = extraData;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getType() {
		return type;
	}

	public int getDetailCode() {
		return detailCode;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getOrderId() {
		return orderId;
	}

	public Map<String, Object> getExtraData() {
		return extraData;
	}
}
