package com.ehoo.app;

/**
 * Stand-in for the billing engine's dialog proxy (stubs/): nothing calls a member of it.
 */
public interface DialogProxy
{
}
