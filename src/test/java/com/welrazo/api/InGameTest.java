/*
 * Robolectric tests of the in-game features against ApiServer: item orders, the free-charge store,
 * the gift box, the two WebView pages' URL handling and exits, and GCM push. Each test starts from
 * SdkTestSupport's fresh server and game. agree() gives consent first, because the store and the
 * gift box open no page before consent. open and recordPostUrl let a test inspect the page
 * Activity that was started and the POSTs made by its WebView.
 */
package com.welrazo.api;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewProvider;

import com.welrazo.api.gcm.GcmHelper;
import com.welrazo.api.util.JavaScriptBridge;
import com.welrazo.devstore.DevStore;
import com.welrazo.giftbox.GiftBox;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class InGameTest extends SdkTestSupport {

	@Test
	public void orderIsLoggedWithTheItemsPriceAndConfirmed() throws Exception {
		agree();
		AppApiManager.requestOrder(2002);
		idle();
		// billLogC stores each request under a new id taken from ApiServer's lastId counter, so
		// one order leaves exactly one bill.
		assertEquals(1, server.bills.size());
		JSONObject bill = server.bills.values().iterator().next();
		assertEquals(2002, bill.getLong("itemUID"));
		// A delta of 0 demands the exact price.
		assertEquals(4400.0, bill.getDouble("itemPrice"), 0);
		assertEquals(1, bill.getInt("priceType"));
		assertFalse(bill.has("confirmed"));
		// confirmed appears only once the bill log task reaches billLogU, which finds the stored
		// bill by its orderNo and marks it.
		AppApiManager.runBillLogTask();
		idle();
		assertTrue(bill.getBoolean("confirmed"));
	}

	@Test
	public void freeChargeStoreLogsAPromotionOnceAndRewardsItsInstall() throws Exception {
		server.services.put(301L, "com.example.puzzle");
		install("com.example.puzzle");
		// Before consent the call starts no Activity, as the null check right after shows.
		AppApiManager.runFreeChargeCU();
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		agree();
		AppApiManager.runFreeChargeCU();
		idle();
		// With service 301 known to the server and its package installed, the report's list string
		// is just that UID.
		assertEquals("301", server.storeReports.get(0).getString("currentServiceInfoListStr"));
		DevStore store = open(DevStore.class);
		JavaScriptBridge bridge = bridgeOf(webViewOf(store));
		bridge.iWantDownloadThisService(301, "market://details?id=com.example.puzzle");
		idle();
		assertEquals("market://details?id=com.example.puzzle", browsed());
		// Choosing a service opens its market URL and finishes the store page.
		assertTrue(store.isFinishing());
		// ApiServer answers a second promotion for the same member:service key with sp_rtn 1,
		// because the set already holds that key; the SDK then shows a message dialog and opens no
		// browser.
		bridge.iWantDownloadThisService(301, "market://details?id=com.example.puzzle");
		idle();
		assertEquals("이미 존재하는 게임이거나,\n보상을 받은 게임입니다.", messageOf(latestDialog()));
		assertNull(browsed());
		// The pending flag stays false until the next start's login runs, after which it is true.
		assertFalse(AppApiManager.hasFreeChargePending());
		restart();
		assertTrue(AppApiManager.hasFreeChargePending());
	}

	@Test
	public void freeChargeStoreOpensWhenTheServerIsDown() {
		agree();
		// Even with no server answering, the store page must still be started.
		server.stop();
		AppApiManager.runFreeChargeCU();
		idle();
		open(DevStore.class);
	}

	@Test
	public void giftIsTakenOnceAndTheBoxReloaded() throws Exception {
		server.gifts.put(7L, new long[] { 2003, 3 });
		// Before consent no gift box is started.
		AppApiManager.pushGiftCunt();
		assertNull(shadowOf(app).getNextStartedActivity());
		agree();
		// Login's countOfGift counts gift 7 as still open for this member, which gives 1.
		assertEquals(1, AppApiManager.getGiftCount());
		AppApiManager.pushGiftCunt();
		WebView box = webViewOf(open(GiftBox.class));
		List<String> posted = recordPostUrl(box);
		// The first take adds member:7 to ApiServer's takenGifts and answers sp_rtn 0. The
		// callback then gets item 2003 with count 3, recorded as "2003x3", and the open gift count
		// drops to 0.
		bridgeOf(box).takeGift(7, 2003, 3);
		idle();
		assertEquals(Arrays.asList("2003x3"), itemsProvided);
		assertEquals(0, AppApiManager.getGiftCount());
		AlertDialog received = latestDialog();
		assertEquals("선물을 수령했습니다.", messageOf(received));
		click(received, BUTTON_POSITIVE);
		// Confirming the received dialog reloads the box with a POST to the https page URL, which
		// recordPostUrl captured.
		assertEquals(Arrays.asList("https://api.appmaker.example/giftBox.dev"), posted);
		// A second take finds the key already in takenGifts, so the answer is sp_rtn 1, the
		// already-taken message appears, and no second item is given.
		bridgeOf(box).takeGift(7, 2003, 3);
		idle();
		assertEquals("이미 수령한 선물입니다.", messageOf(latestDialog()));
		assertEquals(1, itemsProvided.size());
	}

	@Test
	public void pagesKeepOtherSitesOutOfTheBridgedView() {
		for (Class<? extends Activity> page : Arrays.asList(DevStore.class, GiftBox.class)) {
			WebView view = webViewOf(Robolectric.buildActivity(page).setup().get());
			WebViewClient client = shadowOf(view).getWebViewClient();
			// The https form of the API page URL stays in the bridged WebView, while the http form
			// is handed to the browser, and shouldOverrideUrlLoading returns true for it.
			assertFalse(client.shouldOverrideUrlLoading(view, "https://api.appmaker.example/giftBox.dev"));
			assertTrue(client.shouldOverrideUrlLoading(view, "http://api.appmaker.example/giftBox.dev"));
			assertEquals("http://api.appmaker.example/giftBox.dev", browsed());
		}
	}

	@Test
	public void pagesCloseOnExitAndWithoutNetwork() {
		for (Class<? extends Activity> page : Arrays.asList(DevStore.class, GiftBox.class)) {
			Activity activity = Robolectric.buildActivity(page).setup().get();
			// The page's own exit() bridge call finishes each page.
			bridgeOf(webViewOf(activity)).exit();
			assertTrue(activity.isFinishing());
		}
		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With neither Wi-Fi nor mobile network info, each page shows the connection error dialog
		// as it starts, and pressing its button finishes the page.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		for (Class<? extends Activity> page : Arrays.asList(DevStore.class, GiftBox.class)) {
			Activity activity = Robolectric.buildActivity(page).setup().get();
			AlertDialog error = latestDialog();
			assertEquals("연결오류", shadowOf(error).getTitle());
			click(error, BUTTON_POSITIVE);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void pushTokenReachesTheServerAndMessagesNotify() {
		agree();
		// Consent starts GSF's REGISTER service.
		assertEquals("com.google.android.c2dm.intent.REGISTER",
				shadowOf(app).getNextStartedService().getAction());
		// GcmBroadcastReceiver stores "gcm-42" and uploads it through pushTokenCU, which ApiServer
		// keys by member UID.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("registration_id", "gcm-42"));
		idle();
		assertEquals("gcm-42", server.pushTokens.get(AppApiManager.getMemberUID()));

		AppApiManager.unregisterGcm();
		Intent unregister = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", unregister.getAction());
		assertEquals("com.google.android.gsf", unregister.getPackage());
		// The unregistered extra makes the receiver store "", the no-registration value.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("unregistered", app.getPackageName()));
		idle();
		assertEquals("", GcmHelper.getRegistrationId(app));

		NotificationManager notifications = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A RECEIVE broadcast posts the notification under the receiver's fixed id.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "New gifts"));
		idle();
		assertNotNull(shadowOf(notifications).getNotification(19821020));
		// Running init again removes that notification.
		AppApiManager.initialized = false;
		AppApiManager.init(game, this);
		assertNull(shadowOf(notifications).getNotification(19821020));
	}

	/**
	 * Takes the next started Activity intent, checks that it targets the page class, and builds
	 * the page from that same intent so its extras arrive.
	 */
	private <T extends Activity> T open(Class<T> page) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	// WebView.postUrl goes to the page's provider, which Robolectric doesn't record.
	private static List<String> recordPostUrl(WebView webView) {
		// Replaces the WebView's provider with a proxy that records each postUrl URL and forwards
		// every call to the old provider, so the page keeps working.
		final List<String> posted = new ArrayList<String>();
		final Object provider = ReflectionHelpers.getField(webView, "mProvider");
		ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(
				WebViewProvider.class.getClassLoader(),
				new Class<?>[] { WebViewProvider.class }, (proxy, method, args) -> {
					if (method.getName().equals("postUrl"))
						posted.add((String) args[0]);
					return method.invoke(provider, args);
				}));
		return posted;
	}

}
