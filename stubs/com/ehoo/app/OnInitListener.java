package com.ehoo.app;

/**
 * Stand-in for the billing engine's init listener (stubs/).
 */
public interface OnInitListener
{
	void onInitResult(String initResult);
}
