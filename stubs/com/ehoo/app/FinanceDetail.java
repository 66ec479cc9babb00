package com.ehoo.app;

/**
 * Stand-in for the billing engine's finance (non-SMS) charge (stubs/).
 */
public class FinanceDetail
{
	public String ChargePointID;
	public String ChargePrice;
	public String ChargeType;
	public boolean ChargeIsSuccess;
	public String ChargeDetailCode;
}
