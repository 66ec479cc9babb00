package com.ehoo.app;

/**
 * Stand-in for the billing engine's pay listener (stubs/).
 */
public interface OnPayListener
{
	boolean onPostPayResult(ResultBean result);
}
