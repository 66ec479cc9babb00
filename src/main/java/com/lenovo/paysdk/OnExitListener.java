/*
 * Re-exports the parent OnExitListener in this package, adding no members.
 */
package com.lenovo.paysdk;

public interface OnExitListener extends com.ehoo.OnExitListener
{
}
