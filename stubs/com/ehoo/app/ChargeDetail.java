package com.ehoo.app;

/**
 * Stand-in for the billing engine's SMS charge result (stubs/).
 */
public class ChargeDetail
{
	public String ChargePointID;
	public String ChargePrice;
	public String SmsServiceNumber;
	public String SmsSendContent;
	public boolean ChargeIsSuccess;
	public String OperatorName;
	public String Provice;
}
