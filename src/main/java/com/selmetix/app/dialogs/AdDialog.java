/*
 * Decides on each show call whether to put up a full-screen interstitial ad or let the caller
 * carry on at once. Premium builds never load an ad; otherwise a counter in shared preferences
 * goes up by one per call until it reaches SHOW_AD_AT, and on that call it is reset to zero and an
 * interstitial is loaded behind a full-screen loading dialog. If SHOW_AD_AT were 3, calls with the
 * counter at 0, 1 and 2 only raise it, and the fourth call requests the ad. The caller's
 * AdCloseListener runs when the ad closes, fails to load or the loading dialog is cancelled.
 */
package com.selmetix.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selmetix.app.common.SharedPreferencesController;
import com.selmetix.app.common.util.Constants;
import com.selmetix.app.common.util.Util;
import com.selmetix.app.ui.R;

/**
 *
 * It shows the ad dialog
 *
 */
public class AdDialog {

 	/**
 	 * True only while the loading dialog is up: set once it is shown and cleared by
 	 * dismissListener, so a late ad is shown only if the user is still waiting.
 	 */
 	private boolean shouldShowAd;
    private Dialog dialog;
	/**
	 * Replaced on every show call; the ad and dialog callbacks all report through whichever
	 * listener was passed last.
	 */
	AdCloseListener adCloseListener = null;

	Context mContext = null;
	InterstitialAd googleInterstitialAd = null;

	public AdDialog(Context context) {

		this.mContext = context;

	}

	public void show(AdCloseListener adCloseListener) {

		this.adCloseListener = adCloseListener;

		final SharedPreferencesController sp = SharedPreferencesController.getInstance(this.mContext);

		if (Constants.isPremiumVersion) {
			if (adCloseListener != null) {
				adCloseListener.onClose();
			}
		}else {
 			int showAdCounter = sp.getIntValueFromShPreferences(Constants.SHOW_AD_COUNTER_VALUE, 0);

			if (showAdCounter < Constants.SHOW_AD_AT) {

				sp.saveIntValueToShPreferences(Constants.SHOW_AD_COUNTER_VALUE, showAdCounter+1);
				if (adCloseListener != null) {
					adCloseListener.onClose();
				}
			} else if (!Constants.isPremiumVersion) {

				// The context must be an Activity here, or the cast throws.
				googleInterstitialAd = new InterstitialAd((Activity) mContext);
				googleInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_interstitial_ad_unit_id));
				AdRequest adRequest = Util.getGoogleAdRequest();
				googleInterstitialAd.setAdListener(new GoogleAdListener());

				googleInterstitialAd.loadAd(adRequest);
				// The counter restarts as soon as the ad is requested, whether or not it later
				// loads.
				sp.saveIntValueToShPreferences(Constants.SHOW_AD_COUNTER_VALUE, 0);
				dialog = new Dialog(mContext, R.style.full_screen_dialog);
				dialog.setContentView(R.layout.loading_bar);
				// The listeners are attached before show so a quick dismiss or back press is not
				// missed.
				dialog.setOnDismissListener(dismissListener);
				dialog.setOnCancelListener(cancelListener);
				dialog.show();
				shouldShowAd = true;
			}
		}
	}

	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
 		public void onDismiss(DialogInterface dialog) {
			// Runs for every dismissal, including the ones from onAdOpened and onAdFailedToLoad,
			// so the flag is false once the ad is on screen or has failed.
			shouldShowAd = false;

		}
	};

	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			// Back on the loading dialog skips the ad, so the caller's flow goes on without it.
			if (adCloseListener != null) {
				adCloseListener.onClose();
			}
		}
	};

	private void rescheduleGoogleAd() {

		Runnable adTask = new Runnable() {

			@Override
			public void run() {

				if (googleInterstitialAd.isLoaded()) {
					googleInterstitialAd.show();
				} else {
					new Handler().postDelayed(this, 3000);
				}

			}
		};

		new Handler().postDelayed(adTask, 3000);
	}

	class GoogleAdListener extends AdListener {

		public void onAdClosed() {

			super.onAdClosed();

			if (adCloseListener != null) {
				adCloseListener.onClose();
			}
		}

		public void onAdFailedToLoad(int errorCode) {

			super.onAdFailedToLoad(errorCode);
			// Closes the loading bar so the user is not left waiting for an ad that will never
			// come.
			if (dialog != null) {
				dialog.dismiss();
			}

			if (adCloseListener != null) {
				adCloseListener.onClose();
			}
		}

		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		public void onAdOpened() {
			super.onAdOpened();
			// The ad now covers the screen, so the loading bar goes; this also clears shouldShowAd
			// through dismissListener.
			dialog.dismiss();
		}

		public void onAdLoaded() {
			super.onAdLoaded();
			// If the loading dialog was cancelled or dismissed, the loaded ad is not shown.
			if (shouldShowAd) {
				googleInterstitialAd.show();
			}

		}
	}

	public interface AdCloseListener {
		public void onClose();
	}

}
