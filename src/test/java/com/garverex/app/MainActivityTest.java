/*
 * Tests what a start of the app shows and stores: the first launch's consent dialog, notification
 * topic and ad banner, and a rating prompt that counts launches. Each launch goes through
 * launchFirst or launchToMenu, and controller.pause().stop().destroy() ends it, so preferences
 * carry over to the next.
 */
package com.garverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.helpers.AdsConsentWrapper;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.dalrevex.sdk.UnionStorage;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

/** The start job: what a start of the app shows and stores. */
public class MainActivityTest extends AppTest {

    @Test
    public void firstStartAsksConsentThenShowsMenuWithBanner() {
        launchFirst();
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.contains("notif_tips"));

        AlertDialog consent = latestDialog();
        assertTrue(consent.isShowing());
        // a form closed without a choice stores none
        AdsConsentWrapper.updateConsent(ConsentStatus.UNKNOWN, activity);
        assertNull(GlobalSingleton.getStringPersistant("npa", activity, null));
        // The negative button is the non-personalized choice and writes npa as "1".
        click(consent, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", GlobalSingleton.getStringPersistant("npa", activity, null));

        waitFor(() -> screen() instanceof com.garverex.app.ui.MenuFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // Once past consent, the loading view is GONE and one ad view sits in the banner
        // container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_banner)).getChildCount());
        waitFor(() -> UnionStorage.btn_arr != null);
    }

    @Test
    public void everyThirdLaunchAsksForARatingUntilRated() {
        for (int launch = 1; launch <= 3; launch++) {
            assertNull(latestDialog());
            launchToMenu();
            // Destroying the activity ends the launch, so the next launchToMenu counts as a new
            // one.
            controller.pause().stop().destroy();
        }
        AlertDialog rate = latestDialog();
        assertEquals("Rate us", shadowOf(rate).getTitle().toString());
        click(rate, AlertDialog.BUTTON_POSITIVE);
        // Accepting stores KEY_RATE as true and opens the app's store page.
        assertTrue(activity.getSharedPreferences(Constants.PREFS_NAME, 0).getBoolean(Constants.KEY_RATE, false));
        assertEquals("market://details?id=com.garverex.app", shadowOf(activity).getNextStartedActivity().getDataString());
        for (int launch = 4; launch <= 6; launch++) {
            launchToMenu();
            controller.pause().stop().destroy();
        }
        controller = null;
        // The latest dialog is still the one from launch 3.
        assertSame(rate, latestDialog());
    }
}
