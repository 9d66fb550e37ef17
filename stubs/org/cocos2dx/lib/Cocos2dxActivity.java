/*
 * Stand-in for the Cocos2d-x engine's activity (the engine cannot be had here): it lays out
 * the view that onCreateView gives, and runs the GL thread's work in place, as no GL thread runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(onCreateView());
		setContentView(layout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * Runs the work in place; Cocos2d-x queues it onto the GL thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
