/*
 * Shows the float button on AuthManager's activity, passing the fixed values 100.0, 50.0 and true;
 * it is posted to the UI thread after login succeeds.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class ShowFloatButtonRunnable implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      UCGameSDK.defaultSDK().showFloatButton(AuthManager.activity, 100.0D, 50.0D, true);
    }catch(UCCallbackListenerNullException e)
    {
      e.printStackTrace();
    }
  }
}
