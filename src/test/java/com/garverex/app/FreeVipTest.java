/*
 * Walks the Free VIP screen through its rewarded-video gate. Each test opens the screen from the
 * menu's bt2, keeps the screen's root view and taps bt1 for Sure Tips (games_3) or bt2 for Combo
 * 2+ (games_4). assertList then checks that the screen on top is the list with that title, holding
 * the very list object from GlobalSingleton. The tests cover the video being shown, both give-up
 * rules (eight seconds after Yes, or the seventh try), a refusal, and the settings under which no
 * prompt appears.
 */
package com.garverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.bellatix.sdk.helpers.RewardedVideoWrapper;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.garverex.app.ui.FreeVIP;
import com.garverex.app.ui.GamesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Free VIP: the lock and the rewarded video in front of its two lists. */
public class FreeVipTest extends AppTest {

    private View vip;

    @Test
    public void watchingTheVideoUnlocksSureTips() {
        openVip();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.lock).getVisibility());
        // Before the unlock, the lock is shown and cont_1 holds a single view.
        assertEquals(1, ((ViewGroup) vip.findViewById(R.id.cont_1)).getChildCount());

        vip.findViewById(R.id.bt1).performClick();
        AlertDialog prompt = latestDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("In order to unlock this feature today"));
        // Yes before the video has loaded only shows a toast, and the screen stays.
        click(prompt, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Video not loaded yet. Please try again in a few seconds.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof FreeVIP);

        // A second of looper time lets the rewarded video load, so the next tap offers it.
        idleFor(1000);
        vip.findViewById(R.id.bt1).performClick();
        AlertDialog ad = latestDialog();
        assertEquals("Video ad", shadowOf(ad).getTitle().toString());
        // Accepting the video opens Sure Tips and hides the lock.
        click(ad, AlertDialog.BUTTON_POSITIVE);
        assertList("Sure Tips", GlobalSingleton.getInstance().games_3);
        assertEquals(View.GONE, vip.findViewById(R.id.lock).getVisibility());

        // within the hour both lists open at once
        vip.findViewById(R.id.bt2).performClick();
        idle();
        assertList("Combo 2+", GlobalSingleton.getInstance().games_4);
        // No new dialog appeared for the second list.
        assertSame(ad, latestDialog());
    }

    @Test
    public void givingUpOnTheVideoEightSecondsAfterYes() throws Exception {
        openVip();
        vip.findViewById(R.id.bt2).performClick();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // the app's clock is the real one: the Yes is moved 9 s back
        setStatic(RewardedVideoWrapper.class, "timeOfFirstTry", System.currentTimeMillis() - 9000d);
        vip.findViewById(R.id.bt2).performClick();
        idle();
        assertList("Combo 2+", GlobalSingleton.getInstance().games_4);
    }

    @Test
    public void givingUpOnTheVideoAtTheSeventhTry() {
        openVip();
        vip.findViewById(R.id.bt1).performClick();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The first tap and these five make six tries without a loaded video, and the screen
        // stays.
        for (int i = 0; i < 5; i++) {
            vip.findViewById(R.id.bt1).performClick();
        }
        idle();
        assertTrue(screen() instanceof FreeVIP);
        // The seventh tap gives up on the video and opens the list.
        vip.findViewById(R.id.bt1).performClick();
        idle();
        assertList("Sure Tips", GlobalSingleton.getInstance().games_3);
    }

    @Test
    public void refusingTheVideoOpensNothing() {
        openVip();
        vip.findViewById(R.id.bt1).performClick();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        // A refusal shows a toast and leaves the screen where it is.
        assertEquals("You choose not to view our games", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof FreeVIP);
    }

    @Test
    public void freeWithoutAPromptWhenNoVideoIsNeeded() {
        openVip();
        GlobalSingleton state = GlobalSingleton.getInstance();
        // With video ads turned off, both lists open on a tap with no dialog.
        state.video_ads_enabled = 0;
        assertOpensAtOnce();
        state.video_ads_enabled = 1;
        // A stop time of 00:00 also lets both lists open without a prompt.
        state.video_ads_time_stop = "00:00";
        assertOpensAtOnce();
        state.video_ads_time_stop = "23:59";
        // With video ads on until 23:59, a games_3 holding this single tip still opens with no
        // dialog.
        state.games_3 = new ArrayList<>(Arrays.asList(GamesListTest.tip("Milan - Roma", "12-12-2026 19:00", "1.5", "2-1", "1")));
        vip.findViewById(R.id.bt1).performClick();
        idle();
        assertList("Sure Tips", state.games_3);
        assertEquals(null, latestDialog());
    }

    private void assertOpensAtOnce() {
        vip.findViewById(R.id.bt1).performClick();
        idle();
        assertList("Sure Tips", GlobalSingleton.getInstance().games_3);
        vip.findViewById(R.id.bt2).performClick();
        idle();
        assertList("Combo 2+", GlobalSingleton.getInstance().games_4);
        assertEquals(null, latestDialog());
    }

    private void openVip() {
        launchToMenu();
        // The menu's bt2 opens FreeVIP.
        screen().getView().findViewById(R.id.bt2).performClick();
        idle();
        vip = screen().getView();
    }

    private void assertList(String title, Object games) {
        GamesFragment list = (GamesFragment) screen();
        assertEquals(title, list.title);
        // assertSame checks that the screen holds the singleton's own list object.
        assertSame(games, list.games);
    }
}
