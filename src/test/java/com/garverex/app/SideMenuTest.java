/*
 * Tests the options screen, the side-menu items and the back key. Options write the npa value and
 * the consent status together, and the notification choice survives a restart. The menu items
 * share, rate, open text pages and start a mail. Back first closes an open drawer, then pops
 * screens, showing interstitial dialogs as GlobalSingleton's fields allow, and on the menu
 * finishes the activity.
 */
package com.garverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.garverex.app.ui.GamesFragment;
import com.garverex.app.ui.MenuFragment;
import com.garverex.app.ui.OptionsFragment;
import com.garverex.app.ui.TextFragment;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

/** Options, the side menu with its text pages, and the back key with its interstitials. */
public class SideMenuTest extends AppTest {

    @Test
    public void optionsStoreAdsConsentAndNotifications() {
        launchToMenu();
        activity.findViewById(R.id.menu_0).performClick();
        idle();
        View options = screen().getView();
        assertTrue(screen() instanceof OptionsFragment);
        CheckBox ads = options.findViewById(R.id.check_ads);
        CheckBox notifications = options.findViewById(R.id.check_notif);
        // Defaults: personalized ads off, notifications on.
        assertFalse(ads.isChecked());
        assertTrue(notifications.isChecked());

        // Each change of the ads box writes both values: "0" with PERSONALIZED, "1" with
        // NON_PERSONALIZED.
        ads.setChecked(true);
        assertEquals("0", GlobalSingleton.getStringPersistant("npa", activity, null));
        assertEquals(ConsentStatus.PERSONALIZED, consent());
        ads.setChecked(false);
        assertEquals("1", GlobalSingleton.getStringPersistant("npa", activity, null));
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent());
        notifications.setChecked(false);

        options.findViewById(R.id.close).performClick();
        idle();
        assertTrue(screen() instanceof MenuFragment);

        // The activity is destroyed and relaunched, so the notification choice must be read back
        // from storage, both as the topic and as the box.
        controller.pause().stop().destroy();
        launchToMenu();
        assertFalse(FirebaseMessaging.getInstance().subscribedTopics.contains("notif_tips"));
        activity.findViewById(R.id.menu_0).performClick();
        idle();
        assertFalse(((CheckBox) screen().getView().findViewById(R.id.check_notif)).isChecked());
    }

    @Test
    public void sideMenuSharesRatesAndOpensPages() {
        launchToMenu();
        activity.findViewById(R.id.menu_1).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.garverex.app"));

        ViewGroup adBanner = activity.findViewById(R.id.ad_banner);
        View banner = adBanner.getChildAt(0);
        // Rating also rebuilds the ad banner: still one child, but a new view.
        activity.findViewById(R.id.menu_2).performClick();
        assertTrue(activity.getSharedPreferences(Constants.PREFS_NAME, 0).getBoolean(Constants.KEY_RATE, false));
        assertEquals(1, adBanner.getChildCount());
        assertNotSame(banner, adBanner.getChildAt(0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.garverex.app", store.getDataString());

        // Each page's text is awaited, since the test expects it to fill after the page opens.
        assertPage(R.id.menu_3, "Terms and Conditions", "are opinions, not guarantees");
        assertPage(R.id.menu_4, "Privacy Policy", "stores its settings on your device");

        activity.findViewById(R.id.menu_5).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent rides inside the chooser as EXTRA_INTENT; its mailto part is the
        // address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void backClosesTheDrawerThenPopsWithInterstitialsThenFinishes() {
        launchToMenu();
        View menu = screen().getView();
        // Four game screens are stacked so back has four pops to go through before the menu.
        menu.findViewById(R.id.bt1).performClick();
        menu.findViewById(R.id.bt3).performClick();
        menu.findViewById(R.id.bt1).performClick();
        menu.findViewById(R.id.bt3).performClick();
        idle();

        // With the drawer open, back only closes it: the top screen stays and no ad shows.
        activity.showSideMenu();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        settle(drawer, true);
        Object top = screen();
        back();
        settle(drawer, false);
        assertSame(top, screen());
        assertEquals(null, latestDialog());

        // The first pop shows an Ad dialog, and accepting it lets the pop go ahead.
        back();
        AlertDialog ad = latestDialog();
        assertEquals("Ad", shadowOf(ad).getTitle().toString());
        click(ad, AlertDialog.BUTTON_POSITIVE);
        assertNotSame(top, screen());
        // Straight after an ad, back shows none; the same dialog is still the latest.
        back();
        assertSame(ad, latestDialog());

        // With ads_interstitial_delta at 0, the very next back raises a new ad.
        GlobalSingleton.getInstance().ads_interstitial_delta = 0;
        back();
        assertNotSame(ad, latestDialog());
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // With interstitial_ads_enabled at 0, back pops with no dialog.
        GlobalSingleton.getInstance().interstitial_ads_enabled = 0;
        AlertDialog last = latestDialog();
        back();
        assertSame(last, latestDialog());

        // After the four pops the menu is on top, and back there finishes the activity.
        assertTrue(screen() instanceof MenuFragment);
        back();
        assertTrue(activity.isFinishing());
    }

    /**
     * Drives the drawer by hand: computeScroll steps its motion and idleFor(16) advances one
     * frame, for up to 100 frames, about 1.6 seconds of clock, before the state must match.
     */
    private static void settle(DrawerLayout drawer, boolean open) {
        for (int i = 0; i < 100 && drawer.isDrawerOpen(Gravity.LEFT) != open; i++) {
            drawer.computeScroll();
            idleFor(16);
        }
        assertEquals(open, drawer.isDrawerOpen(Gravity.LEFT));
    }

    /**
     * idle follows so the screen change can finish before the next check.
     */
    private void back() {
        activity.onBackPressed();
        idle();
    }

    /**
     * Opens a page from the menu, checks its title, waits for text with the phrase, then closes it
     * so the next item is clicked from the menu.
     */
    private void assertPage(int item, String title, String text) {
        activity.findViewById(item).performClick();
        idle();
        TextFragment page = (TextFragment) screen();
        assertEquals(title, ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
        TextView content = page.getView().findViewById(R.id.content);
        waitFor(() -> content.getText().toString().contains(text));
        page.getView().findViewById(R.id.close).performClick();
        idle();
    }

    /**
     * The one-element array lets the anonymous listener hand out its result; idle runs before it
     * is read so a callback posted to the main looper has arrived, and a failure leaves null.
     */
    private ConsentStatus consent() {
        ConsentStatus[] status = new ConsentStatus[1];
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(new String[0], new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                status[0] = consentStatus;
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
        idle();
        return status[0];
    }
}
