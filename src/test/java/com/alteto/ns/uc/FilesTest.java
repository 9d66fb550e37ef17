/*
 * Checks the game activity's file, install, path and WebView calls. These cover unzipping and
 * copying bundled assets without overwriting files already there, starting the package installer,
 * the values given to Lua, and placing, loading and removing a WebView.
 */
package com.alteto.ns.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesTest extends GameRun {

	/**
	 * Reads a bundled asset whole, as the reference against which copies are compared.
	 */
	byte[] asset(Xzjj game, String path) throws Exception {
		try (InputStream in = game.getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void copyResUnzipsTheGuiAndLeavesPresentFiles() throws Exception {
		Xzjj game = start();
		File dir = new File(game.getFilesDir(), "gui");
		File present = new File(dir, "cocosgui/button.png");
		present.getParentFile().mkdirs();
		// A file already in place must keep its "kept" content after the copy.
		Files.write(present.toPath(), "kept".getBytes());

		Xzjj.copyRes(dir.getPath());
		assertTrue(new File(dir, "cocosgui/panel/bg.png").length() > 0);
		assertEquals("kept", new String(Files.readAllBytes(present.toPath())));
	}

	@Test
	public void copyZiTiPngCopiesTheFontImagesIntoUpd() throws Exception {
		Xzjj game = start();
		File ccs = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "upd/ccs");
		ccs.mkdirs();
		Files.write(new File(ccs, "ziti_2.png").toPath(), "kept".getBytes());

		// ziti_1 is copied from the asset, while the ziti_2 placed beforehand must survive
		// unchanged.
		Xzjj.copyZiTiPng();
		assertArrayEquals(asset(game, "res/ccs/ziti_1.png"), Files.readAllBytes(new File(ccs, "ziti_1.png").toPath()));
		assertEquals("kept", new String(Files.readAllBytes(new File(ccs, "ziti_2.png").toPath())));
	}

	@Test
	public void copyFilesFassetsCopiesATreeAndASingleAsset() throws Exception {
		Xzjj game = start();
		File dir = game.getFilesDir();

		// A folder path copies the tree below it, while a file path copies that one asset to the
		// exact target name.
		Xzjj.copyFilesFassets("res/ccs", dir + "/copy/ccs");
		assertArrayEquals(asset(game, "res/ccs/ziti_1.png"), Files.readAllBytes(new File(dir, "copy/ccs/ziti_1.png").toPath()));
		assertArrayEquals(asset(game, "res/ccs/ziti_2.png"), Files.readAllBytes(new File(dir, "copy/ccs/ziti_2.png").toPath()));

		Xzjj.copyFilesFassets("res/ccs/ziti_2.png", dir + "/one.png");
		assertArrayEquals(asset(game, "res/ccs/ziti_2.png"), Files.readAllBytes(new File(dir, "one.png").toPath()));
	}

	@Test
	public void installApkViewsItAsAPackageAndFinishes() throws Exception {
		Xzjj game = start();
		File apk = new File(game.getFilesDir(), "update.apk");
		// Two bytes are enough, since the test checks only the intent and the file's readability.
		Files.write(apk.toPath(), new byte[] { 'P', 'K' });

		Xzjj.installAPK(apk.getPath());
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertTrue(apk.canRead());
		// installAPK ends the activity once the installer has been started.
		assertTrue(game.isFinishing());
	}

	@Test
	public void pathsChannelAndActivityForLua() {
		Xzjj game = start();
		// Without mounted external storage the download path could differ, so the state is fixed
		// first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1024 is passed as the size argument, and the external storage root is expected back.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), Xzjj.getApkDownLoadPath(1024));
		assertEquals("uc", Xzjj.getChannelId());
		assertEquals(game, Xzjj.getJavaActivity());
	}

	/**
	 * Searches depth-first and stops at the first WebView found, returning null when the tree has
	 * none.
	 */
	WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		WebView found = null;
		if (view instanceof ViewGroup) {
			for (int i = 0; found == null && i < ((ViewGroup) view).getChildCount(); i++) {
				found = findWebView(((ViewGroup) view).getChildAt(i));
			}
		}
		return found;
	}

	@Test
	public void webViewIsPlacedLoadedAndRemoved() {
		Xzjj game = start();
		View content = game.findViewById(android.R.id.content);
		// Removing first ensures no WebView is left from startup, so the search below can only
		// find the new one.
		game.removeWebView();
		game.displayWebView(10, 20, 300, 200);
		// The view changes are posted to the main looper, so nothing is visible until it runs.
		idle();
		WebView web = findWebView(content);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
		// The four arguments become left margin 10, top margin 20, width 300 and height 200.
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);

		game.updateURL("http://www.vendor-game.example/notice.html");
		idle();
		assertEquals("http://www.vendor-game.example/notice.html", shadowOf(web).getLastLoadedUrl());

		game.removeWebView();
		idle();
		// After removal no WebView is left under the content view.
		assertNull(findWebView(content));
	}
}
