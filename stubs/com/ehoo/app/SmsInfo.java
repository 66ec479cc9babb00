package com.ehoo.app;

/**
 * Stand-in for one SMS of a billing engine charge point (stubs/).
 */
public class SmsInfo
{
	public String SmsServiceNumber;
	public String SmsSendContent;
	public boolean SmsIsNeedConfirm;
	public boolean SmsIsConfirmAuto;
}
