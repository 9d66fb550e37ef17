/*
 * Removes the float button from ExitAction's activity; it is posted to the UI thread when the
 * player confirms exit.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCGameSDK;

final class DestroyExitFloatButtonTask implements Runnable {
@Override
public final void run()
{
  UCGameSDK.defaultSDK().destoryFloatButton(ExitAction.activity);
}
}
