package com.ehoo.app;

/**
 * Stand-in for a billing engine charge point of the charge policy (stubs/).
 */
public class ChargePoint
{
	public String ChargePointID;
	public String ChargePrice;
	public boolean IsSms;
	public SmsInfo[] ChargeSms;
}
