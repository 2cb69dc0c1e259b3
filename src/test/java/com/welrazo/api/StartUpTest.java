/*
 * Robolectric tests of SDK startup against ApiServer: consent given or refused, the server down at
 * registration, a returning member, a forced update, notice buttons and the banner. Each test
 * checks what reached the server, which dialogs show and how often startup completed.
 */
package com.welrazo.api;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.FileInputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class StartUpTest extends SdkTestSupport {

	@Test
	public void consentGivenRegistersTheMemberAndStarts() throws Exception {
		AppApiManager.showAgreementDialog();
		assertTrue(AppApiManager.agreementDialog.isShowing());
		click(AppApiManager.agreementDialog, BUTTON_POSITIVE);
		// memberListC stores each request under the new member UID, so smsAgreement shows the
		// choice that was uploaded.
		assertEquals(1, server.members.get(AppApiManager.getMemberUID()).getInt("smsAgreement"));
		assertTrue(Arrays.asList(game.fileList()).contains("welrazoAPIInfo.dat"));
		Intent gcm = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", gcm.getAction());
		assertEquals("com.google.android.gsf", gcm.getPackage());
		assertEquals(1, starts);
	}

	@Test
	public void consentRefusedUploadsItAndAsksAgain() throws Exception {
		AppApiManager.showAgreementDialog();
		click(AppApiManager.agreementDialog, BUTTON_NEGATIVE);
		assertEquals(0, server.members.get(AppApiManager.getMemberUID()).getInt("smsAgreement"));
		assertTrue(AppApiManager.privacyDialog.isShowing());
		// Refusing writes no info file, and startup is not completed.
		assertFalse(Arrays.asList(game.fileList()).contains("welrazoAPIInfo.dat"));
		click(AppApiManager.privacyDialog, BUTTON_POSITIVE);
		assertTrue(AppApiManager.agreementDialog.isShowing());
		// The privacy dialog's button only leads back to the consent dialog and starts nothing.
		assertEquals(0, starts);
	}

	@Test
	public void serverUnreachableAtRegistrationEndsTheApp() {
		server.stop();
		agree();
		// The failed registration call leads to the network error dialog, whose button kills the
		// process.
		assertTrue(AppApiManager.networkErrorDialog.isShowing());
		click(AppApiManager.networkErrorDialog, BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(0, starts);
	}

	@Test
	public void returningMemberLogsInWithoutConsentDialog() {
		agree();
		restart();
		assertFalse(AppApiManager.agreementDialog.isShowing());
		assertEquals(1, server.members.size());
		assertEquals(2, starts);
	}

	@Test
	public void newAppVersionOpensTheUpdateUrlAndEndsTheApp() {
		// Raising the server version from ApiServer's default of 1 to 2 makes login show the
		// update dialog.
		server.appVersion = 2;
		server.updateUrl = "market://details?id=com.welrazo.playstore.free.tissueball";
		agree();
		assertTrue(AppApiManager.updateDialog.isShowing());
		click(AppApiManager.updateDialog, BUTTON_POSITIVE);
		assertEquals(server.updateUrl, browsed());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(0, starts);
	}

	@Test
	public void noticeButtonsLogTheirActionAndStart() throws Exception {
		// With buttonType 0, the OK button completes startup and logs no action.
		server.notice = new JSONObject().put("idx", 3).put("noticeTitle", "Event")
				.put("noticeMessage", "New stage").put("buttonType", 0)
				.put("actionButtonName", "확인").put("actionButtonURL", "")
				.put("cancelButtonName", "");
		agree();
		assertEquals(0, starts);
		click(AppApiManager.noticeDialog, BUTTON_POSITIVE);
		assertEquals(1, starts);
		assertTrue(server.actions.isEmpty());

		// With buttonType 1, the action button logs type 1, reference idx 3 and result 1 and opens
		// the URL; the cancel button logs result 0 and opens nothing.
		server.notice.put("buttonType", 1).put("actionButtonName", "Go")
				.put("actionButtonURL", "http://event.example/stage").put("cancelButtonName", "Later");
		restart();
		click(AppApiManager.noticeDialog, BUTTON_POSITIVE);
		assertAction(1, 3, 1);
		assertEquals("http://event.example/stage", browsed());
		restart();
		click(AppApiManager.noticeDialog, BUTTON_NEGATIVE);
		assertAction(1, 3, 0);
		assertNull(browsed());
		// One completed start each for OK, action and cancel, which gives 3.
		assertEquals(3, starts);
	}

	@Test
	public void bannerIsSavedOpenedAndDeletedWhenTakenAway() throws Exception {
		server.bannerServiceUID = 5;
		server.bannerUrl = "http://banner.example/event";
		// bannerDataR.api returns these bytes raw, not encrypted, so the saved file can be
		// compared byte for byte.
		server.bannerImage = new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		agree();
		FileInputStream saved = game.openFileInput("bannerImage.png");
		assertArrayEquals(server.bannerImage, saved.readAllBytes());
		saved.close();
		assertEquals(1, starts);
		// Opening the banner logs actionType 0 with banner service UID 5 and result 1, then
		// browses the banner URL.
		AppApiManager.loadBanner();
		idle();
		assertAction(0, 5, 1);
		assertEquals(server.bannerUrl, browsed());

		// UID -1 and URL "none" are ApiServer's defaults; after the next start the saved image is
		// gone and loadBanner logs and opens nothing.
		server.bannerServiceUID = -1;
		server.bannerUrl = "none";
		restart();
		assertFalse(Arrays.asList(game.fileList()).contains("bannerImage.png"));
		AppApiManager.loadBanner();
		idle();
		// Only the first banner action is in the log.
		assertEquals(1, server.actions.size());
		assertNull(browsed());
		assertEquals(2, starts);
	}

	private void assertAction(int actionType, long reference, int actionResult)
			throws Exception {
		// Reads the latest action; an empty list throws on index -1.
		JSONObject action = server.actions.get(server.actions.size() - 1);
		assertEquals(actionType, action.getInt("actionType"));
		assertEquals(reference, action.getLong("reference"));
		assertEquals(actionResult, action.getInt("actionResult"));
	}

}
