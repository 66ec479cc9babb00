/*
 * Gives DialogProxy a name in this package, adding no members.
 */
package com.lenovo.paysdk;

import com.ehoo.app.DialogProxy;

public interface ISmsPayDialogProxy extends DialogProxy
{

}
