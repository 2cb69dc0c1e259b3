/*
 * Base for the SDK tests. Each test gets a new ApiServer and a game Activity whose SDK is
 * initialised with this class as the ApplicationCallback; the callback counts starts and records
 * granted items. The helpers press dialog buttons, drain the main looper, and find a page's
 * WebView and its JavaScriptBridge.
 */
package com.welrazo.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import apiserver.ApiServer;

import com.welrazo.api.callback.ApplicationCallback;
import com.welrazo.api.util.JavaScriptBridge;
import com.welrazo.playstore.free.tissueball.TissueBall_PlayStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The game's Activity with the SDK, talking to the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport implements ApplicationCallback {

	protected ApiServer server;
	protected Application app;
	protected TissueBall_PlayStore game;
	/**
	 * Counts startApplicationComplete calls; for example agree then restart gives 2.
	 */
	protected int starts;
	/**
	 * Each grant as "UIDxcount", so item 2003 with count 3 is "2003x3".
	 */
	protected final List<String> itemsProvided = new ArrayList<String>();

	@Before
	public void startServerAndGame() throws Exception {
		server = new ApiServer();
		// HTTP requests go through the local server's port, so the request hosts stay as the SDK
		// writes them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// AsyncTask work runs on the calling thread; results posted to the main looper arrive only
		// when idle() runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		// GcmHelper.checkDevice throws when this package is missing, so it is installed before the
		// SDK starts.
		install("com.google.android.gsf");
		game = Robolectric.buildActivity(TissueBall_PlayStore.class).setup().get();
		// AppApiManager keeps static state across tests, so initialized is cleared before each
		// init.
		AppApiManager.initialized = false;
		AppApiManager.init(game, this);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public void startApplicationComplete() {
		starts++;
	}

	public void itemProvide(long itemUID, int count) {
		itemsProvided.add(itemUID + "x" + count);
	}

	protected void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** First start with consent given. */
	protected void agree() {
		AppApiManager.showAgreementDialog();
		click(AppApiManager.agreementDialog, AlertDialog.BUTTON_POSITIVE);
	}

	/** The game's next start on this device. */
	protected void restart() {
		// Same reset as the setup; with consent already given, StartUpTest expects no consent
		// dialog after this.
		AppApiManager.initialized = false;
		AppApiManager.init(game, this);
		AppApiManager.showAgreementDialog();
		idle();
	}

	protected static void idle() {
		// Runs everything queued on the main looper, including posted task results and dialog
		// follow-ups.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(AlertDialog dialog, int button) {
		// idle() after the click runs whatever the listener's tasks posted.
		dialog.getButton(button).performClick();
		idle();
	}

	protected static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static CharSequence messageOf(AlertDialog dialog) {
		return shadowOf(dialog).getMessage();
	}

	/** The URL that the app last opened in the browser, null for none. */
	protected String browsed() {
		// Consumes the next started activity, so a second call right after one browse returns
		// null.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	protected static WebView webViewOf(android.app.Activity activity) {
		// Expects the page's WebView to be the first child of the content view.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	protected static JavaScriptBridge bridgeOf(WebView webView) {
		return (JavaScriptBridge) shadowOf(webView).getJavascriptInterface(
				"JavaScriptBridge");
	}

}
