/*
 * Asks the UC game SDK to create the float button on AuthManager's activity;
 * AuthManager.createFloatButton posts it to the UI thread, and creation or listener errors are
 * only printed.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

final class CreateFloatButtonRunnable implements Runnable
{
	@Override
	public final void run()
	{
		try
		{
			UCGameSDK.defaultSDK().createFloatButton(AuthManager.activity, new CreateFloatButtonCallback(this));
		}catch(UCCallbackListenerNullException e)
		{
			e.printStackTrace();
		}catch(UCFloatButtonCreateException e)
		{
			e.printStackTrace();
		}

	}
}
