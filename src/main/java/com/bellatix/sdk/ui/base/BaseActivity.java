/*
 * Base for the app's activities: it listens on the EventBus while started, manages one AdMob
 * interstitial, polls connectivity to toggle a no-internet overlay, and wraps fragment, drawer,
 * toast, error and loading views. Bus events arrive on the main thread and drive banner refreshes
 * and interstitial display, with ad-click events throttled by a server-set interval.
 * initInterstitialAds must run before any interstitial is shown, and polling begun by
 * startInternetListener keeps going until onDestroy. Views are looked up lazily by fixed IDs, so
 * subclass layouts must provide the IDs each helper uses.
 */
package com.bellatix.sdk.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garverex.app.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.helpers.AppUtils;
import com.bellatix.sdk.helpers.clickchecker.SofaClickChecker;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.storage.AdQueryClickEvent;
import com.bellatix.sdk.storage.RateRefreshClickEvent;
import com.bellatix.sdk.storage.ShowInterstitialAdEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {

	DrawerLayout drawer;
	private InterstitialAd mInterstitialAd;

	UIUpdater mUIUpdater = null;
	/**
	 * While false, every poll that finds a connection hides the no-internet overlay.
	 */
	boolean started = false;
	private Toast toast;


	/**
	 * Re-runs the subclass banner setup on the main thread whenever a RateRefreshClickEvent is
	 * posted while this activity is started.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RateRefreshClickEvent event){
		initBanners();
	}

	public abstract void initBanners();

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means bus events only reach this activity
		// between onStart and onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/********************** INTERSTITIAL ADS **********************/
	public void initInterstitialAds(){
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(Constants.getInterstitial());
		// Both a failed load and a closed ad request a fresh ad, so one can be ready for the next
		// show call.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
		    public void onAdLoaded() {
		    }

			@Override
			public void onAdFailedToLoad(int errorCode) {
				loadNewInterstitialAd();
			}

			@Override
			public void onAdOpened() {
		    }

			@Override
			public void onAdLeftApplication() {
		    }

			@Override
			public void onAdClosed() {
		    	loadNewInterstitialAd();
		    }

			@Override
			public void onAdClicked() {
			
			}
		});
		loadNewInterstitialAd();
	}

	/**
	 * Loads a new interstitial ad.
	 */
	public void loadNewInterstitialAd(){
		Bundle extras = new Bundle();
		// The stored "npa" preference, default "1", goes to AdMob as a network extra; "1" asks for
		// non-personalized ads.
		extras.putString("npa", GlobalSingleton.getStringPersistant("npa", this, "1"));
		AdRequest adRequest = new AdRequest
				.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Shows the ad.
	 */
	public boolean showInterstitialAd(){
		// Requires initInterstitialAds to have run. A flag of 0 returns false without loading; an
		// ad not yet loaded starts a new load and also returns false.
		if(GlobalSingleton.getInstance().interstitial_ads_enabled == 0){
			return false;
		}
		
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			return true;
		} else {
			loadNewInterstitialAd();
		}
		return false;
	}

	/**
	 * Starts at 0, so the first ad click always passes the interval check.
	 */
	double millis_last_click = 0;
	public void handleAdClickEvent(){
		double current_time = System.currentTimeMillis();

		// With ads_interstitial_delta = 30 the window is 30000 ms: a click 10 s after the last
		// accepted one is ignored, one 31 s after is accepted. The timestamp moves on acceptance
		// even when no ad is loaded.
		if (((current_time - millis_last_click) > (GlobalSingleton.getInstance().ads_interstitial_delta * 1000))){

			millis_last_click = current_time;
			showInterstitialAd();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AdQueryClickEvent event){
		handleAdClickEvent();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ShowInterstitialAdEvent event){
		showInterstitialAd();
	}

	/**
	 * Records the click with SofaClickChecker, then opens a fixed Play Store listing through an
	 * ACTION_VIEW intent.
	 */
	public void sofaClick() {
		SofaClickChecker.registerClick(this);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.sofascore.results&referrer=utm_source%3Dtipstero%26utm_medium%3Dbanner%26utm_campaign%3Dapp_banner"));
		startActivity(intent);
	}


	public void onInternetConnectedCallback(){
		hideNoInternet();
	}


	public void onInternetDisconnectedCallback(){
		showNoInternet();
	}

	public void startInternetListener(){
		initInternetListener();
	}

	public void initInternetListener() {

		// Runs every 500 ms on the main thread: offline shows the overlay on each check, online
		// hides it only while started is false.
		mUIUpdater = new UIUpdater(() -> {
			if (!AppUtils.hasInternet(this)) {
				onInternetDisconnectedCallback();
			} else {
				if(!started){
					onInternetConnectedCallback();
				}
			}
		});
		// Runs the first check synchronously, then reschedules itself until onDestroy stops it.
		mUIUpdater.startUpdates();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending callback ends the main-looper polling, which would otherwise keep
		// running and keep referencing this destroyed activity.
		if (mUIUpdater != null) {
			mUIUpdater.stopUpdates();
		}
	}

	// Wraps the context so ViewPump can apply custom fonts
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	public void addFragmentWithTag(BaseFragment fragment, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// add keeps the current fragment underneath and back returns to it via the entry named
		// tag; commitAllowingStateLoss lets this run after state is saved, but the change can be
		// dropped if the activity is recreated.
		ft.add(R.id.container, fragment);
		ft.addToBackStack(tag);

		ft.commitAllowingStateLoss();
	}

	public void replaceFragmentWithTag(BaseFragment fragment, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Unlike add, replace removes the fragments in container first; back still restores them
		// from the back stack.
		ft.replace(R.id.container, fragment);
		ft.addToBackStack(tag);
		ft.commitAllowingStateLoss();
	}

	public void showOptions() {
		showToast("unimplemented");
	}



	/**
	 * Finds drawer_layout on first use and caches it for later calls.
	 */
	public void showSideMenu() {
		if (drawer == null) {
			drawer = findViewById(R.id.drawer_layout);
		}
		drawer.openDrawer(Gravity.LEFT);
	}

	public boolean closeDrawer() {
		if (drawer == null) {
			drawer = findViewById(R.id.drawer_layout);
		}
		// Returns true only when an open left drawer was closed, so back handling can tell the
		// press was used.
		if (drawer.isDrawerOpen(Gravity.LEFT)) {
			drawer.closeDrawers();
			return true;
		}
		return false;
	}

	View noInternetView;
	
	// No-op; showToastRelease actually shows a toast
	public void showToast(String message){
	}

	public void showToastRelease(String message){
		// Cancelling the previous toast keeps only the latest message on screen instead of queuing
		// them.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.show();
	}

	public void shareApp(){

		String app_package_name = getPackageName();
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The shared text links to this app's own store page, built from its package name.
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: " +
				"https://play.google.com/store/apps/details?id=" +
				app_package_name);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Collateral Betting tips");
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	public void showNoInternet(){

		if (noInternetView == null) {
			noInternetView = findViewById(R.id.layout_no_internet);
		}
		// Layouts without layout_no_internet are tolerated: the lookup returns null and the call
		// does nothing.
		if (noInternetView != null) {
			noInternetView.setVisibility(View.VISIBLE);
		}
	}

	public void hideNoInternet(){

		if (noInternetView == null) {
			noInternetView = findViewById(R.id.layout_no_internet);
		}
		if (noInternetView != null) {
			noInternetView.setVisibility(View.GONE);
		}
	}
	
	View errorView;

	public void showError(){
		if (errorView == null) {
			errorView = findViewById(R.id.layout_err);
		}
		errorView.setVisibility(View.VISIBLE);
	}

	public void hideError(){
		if (errorView == null) {
			errorView = findViewById(R.id.layout_err);
		}
		errorView.setVisibility(View.GONE);
	}

	public boolean loadingB;
	View loading;
	
	public void initLoading(){

		// Setup runs once: the first call finds the overlay, makes it swallow clicks and puts a
		// white MULTIPLY filter on its spinner; later calls reuse the cached view.
		if (loading == null) {
			loading = findViewById(R.id.loading);
			// Swallow clicks so they don't reach views beneath the loading overlay
			loading.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			final ProgressBar progressBar = loading.findViewById(R.id.bar);
			final Drawable progressDrawable = progressBar.getIndeterminateDrawable();
			progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		}
	}
	public void hideLoading(){
		initLoading();
		// loadingB mirrors the overlay's visibility so callers can check whether loading is shown.
		loadingB = false;
		loading.setVisibility(View.GONE);
	}

	public void showLoading(){
		initLoading();
		loadingB = true;
		loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Repeats a Runnable on the main looper: startUpdates runs it at once and each run re-posts
	 * itself 500 ms later until stopUpdates removes the pending post.
	 */
	public class UIUpdater {
		// Create a Handler that uses the Main Looper to run in

		private Handler mHandler = new Handler(Looper.getMainLooper());
		private int UPDATE_INTERVAL = 500;
		// define how often to check for data updates

		private Runnable mStatusChecker;

		public UIUpdater(Runnable uiUpdater) {
			mStatusChecker = new Runnable() {
				@Override
				public void run() {
					// run the passed in runnable
					uiUpdater.run();
					// set it to run again
					mHandler.postDelayed(this, UPDATE_INTERVAL);
				}
			};
		}

		// call to start the update checks
		public synchronized void startUpdates() {
			mStatusChecker.run();
		}

		// call to stop updating the status
		public synchronized void stopUpdates() {
			// Removes only queued posts of this checker; a later startUpdates begins a new chain.
			mHandler.removeCallbacks(mStatusChecker);
		}

	}
}
