package com.garverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.bellatix.sdk.singleton.GlobalSingleton;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

/** The start job: what a first start of the app shows and stores. */
public class MainActivityTest extends AppTest {

    @Test
    public void firstStartAsksConsentThenShowsMenuWithBanner() {
        launchFirst();
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.contains("notif_tips"));

        AlertDialog consent = latestDialog();
        assertTrue(consent.isShowing());
        click(consent, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", GlobalSingleton.getStringPersistant("npa", activity, null));

        waitFor(() -> screen() instanceof com.garverex.app.ui.MenuFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_banner)).getChildCount());
    }
}
