package com.ehoo;

/**
 * Stand-in for the billing engine's exit listener (stubs/): nothing calls a member of it.
 */
public interface OnExitListener
{
}
