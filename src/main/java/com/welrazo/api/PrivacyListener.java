/*
 * Closing the privacy notice clears privacyShowing and shows the consent dialog again, so refusal
 * loops back to the question.
 */
package com.welrazo.api;

import android.content.DialogInterface;

final class PrivacyListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppApiManager.privacyShowing = false;
		AppApiManager.showAgreementDialog();
	}

}
