/*
 * Sets up the main screen: side-menu actions, a consent step, a first-launch rating check,
 * interstitial ads and an optional union button. Connectivity callbacks start the game download;
 * its result is sorted into GlobalSingleton, then MenuFragment and the banner are shown. The
 * started and failed fields are shared by the download and the connectivity callbacks, so at most
 * one download runs unless a failed one is followed by a disconnect. Back presses close the drawer
 * first, finish the activity from MenuFragment, and otherwise post an AdQueryClickEvent before the
 * default handling.
 */
package com.garverex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.garverex.app.ui.MenuFragment;
import com.garverex.app.ui.OptionsFragment;
import com.garverex.app.ui.TextFragment;
import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.helpers.AdsConsentWrapper;
import com.bellatix.sdk.helpers.AppUtils;
import com.bellatix.sdk.helpers.GamesDownloader;
import com.bellatix.sdk.helpers.NotificationHandler;
import com.bellatix.sdk.helpers.ratehandler.RateWrapper;
import com.bellatix.sdk.helpers.smartbanners.SmartBannerView;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.storage.AdQueryClickEvent;
import com.bellatix.sdk.storage.RateRefreshClickEvent;
import com.bellatix.sdk.ui.base.BaseActivity;
import com.dalrevex.sdk.UnionWrapper;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    public static final String SOFA_LINK = "https://play.google.com/store/apps/details?id=com.sofascore.results&referrer=utm_source%3Dtipstero%26utm_medium%3Dbanner%26utm_campaign%3Dapp_banner";
    static int[] sofaIds = {};

    /**
     * Holds the last banner built by initBanners; when it is non-null, ad_banner already holds a
     * banner and is emptied before a new one is built.
     */
    SmartBannerView banner1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        NotificationHandler.init(this);

        initSideMenu();
        // initBanners reads this static field when building the banner, so it must be set before
        // any download finishes.
        GlobalSingleton.activity = this;

        // initInternetListener is called only from this consent callback, so the connectivity
        // callbacks and the download they start depend on that callback running.
        AdsConsentWrapper.initAdsConsent(this, "http://legal.example/apps/pp.html", () -> {
            initInternetListener();

        });

        // savedInstanceState is null only on a fresh start, so recreating the activity, for
        // example on rotation, does not check for a rating prompt again.
        if (savedInstanceState == null)
            RateWrapper.checkForRate(this);

        initInterstitialAds();


        UnionWrapper.downloadData(this);


        // If the layout has no union_btn, findViewById returns null and the resulting exception is
        // ignored, leaving the activity without that button.
        try {
            findViewById(R.id.union_btn).setOnClickListener(view -> {
                UnionWrapper.unionButtonAction(this, R.id.container);
                closeDrawer();
            });
        } catch (Exception ignored) {

        }
    }

    private void initSideMenu() {

        findViewById(R.id.menu_0).setOnClickListener(view -> {

            closeDrawer();
            addFragmentWithTag(new OptionsFragment(), "OPTIONS");
        });


        findViewById(R.id.menu_1).setOnClickListener(view -> {
            shareApp();
        });


        // Subscribers to RateRefreshClickEvent on the default EventBus are notified before the
        // preference is written and the rating screen opens.
        findViewById(R.id.menu_2).setOnClickListener(view -> {
            EventBus.getDefault().post(new RateRefreshClickEvent());
            // Records the rate tap in the app's preferences before the rating screen opens.
            getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().putBoolean(Constants.KEY_RATE, true).apply();

            AppUtils.rateUs(this);
        });


        findViewById(R.id.menu_3).setOnClickListener(view -> {
            TextFragment fragment = new TextFragment();
            fragment.title = "Terms and Conditions";
            fragment.content = "http://legal.example/apps/tc.html";
            closeDrawer();
            addFragmentWithTag(fragment, "F_TEXT");
        });


        findViewById(R.id.menu_4).setOnClickListener(view -> {
            TextFragment fragment = new TextFragment();
            fragment.title = "Privacy Policy";
            fragment.content = "http://legal.example/apps/pp.html";
            closeDrawer();
            addFragmentWithTag(fragment, "F_TEXT");
        });

        // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle email, with the
        // address already filled in.
        findViewById(R.id.menu_5).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "contact@mail.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "App");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "Send email..."));
        });
    }

    @Override
    public void onInternetConnectedCallback() {
        super.onInternetConnectedCallback();
        startDownload();
    }

    @Override
    public void onInternetDisconnectedCallback() {
        super.onInternetDisconnectedCallback();
        // A failed download starts again once the connection is back.
        if (failed)
            started = failed = false;
    }

    boolean started = false;
    boolean failed = false;

    /**
     * The downloader takes three callbacks in order: success, a second one that shows the loader
     * with a toast, and failure.
     */
    private void startDownload() {
        // started is set before the download begins and is cleared only when the connection drops
        // after a failed download, so reconnect callbacks do not start a second download.
        if (started)
            return;
        started = true;
        showLoading();

        GamesDownloader.downloadGames(this, listArrayList -> {
            hideLoading();
            hideError();

            // The success callback reads indexes 0 to 3, so the downloader must deliver at least
            // four lists; each is sorted with sortTrust before being stored.
            GlobalSingleton.getInstance().games = AppUtils.sortTrust(listArrayList[0]);
            GlobalSingleton.getInstance().games_2 = AppUtils.sortTrust(listArrayList[1]);
            GlobalSingleton.getInstance().games_3 = AppUtils.sortTrust(listArrayList[2]);
            GlobalSingleton.getInstance().games_4 = AppUtils.sortTrust(listArrayList[3]);

            initGames();
            initBanners();

        }, () -> {
            showLoading();
            showToast("Please Wait, Loading...");
        }, () -> {

            hideLoading();
            showError();
            // started stays true here, so later connect callbacks return early until a disconnect
            // clears both flags.
            failed = true;

        });
    }

    @Override
    public void initBanners() {
        RelativeLayout adBanner = findViewById(R.id.ad_banner);
        if (banner1 != null)
            adBanner.removeAllViews();
        // The banner is built into ad_banner from the settings stored under key 2 of
        // smartBannersMap.
        banner1 = SmartBannerView.buildBannerWithSettings(GlobalSingleton.activity, GlobalSingleton.getInstance().smartBannersMap.get(2), adBanner);

    }

    private void initGames() {
        addFragmentWithTag(new MenuFragment(), "F_GAMES");
    }

    @Override
    public void onBackPressed() {

        // When closeDrawer returns true, the press only closes the drawer.
        if (closeDrawer())
            return;

        // MenuFragment in the container counts as the home screen, so back there ends the activity
        // instead of popping fragments.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof MenuFragment)
            finish();
        else {

            EventBus.getDefault().post(new AdQueryClickEvent());

            super.onBackPressed();
        }

    }


    /**
     * Wires the banner click inside the given fragment view; if sofa_banner_live is missing, the
     * exception is ignored and nothing is wired.
     */
    public void initSofaBanners(View rootView) {

        try {

            rootView.findViewById(R.id.sofa_banner_live).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skip the notice once the user has ticked the checkbox
                    if (getSharedPreferences(getPackageName() + Constants.PREFS_NAME, MODE_PRIVATE).getBoolean("show123", false)) {
                        openSofaScore();
                        return;
                    }

                    // This point is reached only while the "show123" flag is false. The flag lives
                    // in the preferences file named with the package prefix, which differs from
                    // the file used by the rate menu item.
                    final View checkBoxView = View.inflate(MainActivity.this, R.layout.checkbox, null);
                    CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);
                    // Each toggle writes the flag at once with commit. Ticking the box and then
                    // pressing No still stores true, so the next tap opens the link without the
                    // dialog.
                    checkBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
                            getSharedPreferences(getPackageName() + Constants.PREFS_NAME, MODE_PRIVATE).edit().putBoolean("show123", isChecked).commit());
                    final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

                    alert.setTitle("Redirect Notice");
                    alert.setMessage("*AD - This will redirect to SofaScore. Continue?")
                            .setView(checkBoxView)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    openSofaScore();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            }).show();

                }
            });
        } catch (Exception ignored) {
        }


    }

    /**
     * Delegates to sofaClick, which MainActivity does not declare and so gets from its
     * BaseActivity superclass chain.
     */
    public void openSofaScore() {
        sofaClick();


    }

}
