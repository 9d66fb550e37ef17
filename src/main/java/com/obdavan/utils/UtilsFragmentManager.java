/*
 * Holds the FragmentManager passed to init, so that DownloadAction can show dialogs.
 * getFragmentManager returns null until init runs.
 */
package com.obdavan.utils;

import android.app.FragmentManager;

/**
 * 保存并提供FragmentManager
 */
public class UtilsFragmentManager {
	private static FragmentManager fragmentManager = null;

	private UtilsFragmentManager() {
	}

	public static FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public static void init(FragmentManager manager) {
			UtilsFragmentManager.fragmentManager = manager;
	}
}
