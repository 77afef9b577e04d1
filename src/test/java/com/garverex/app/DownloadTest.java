/*
 * Drives the app's start-up download from start to end. The primary host's answer fills
 * GlobalSingleton and leads to the menu; a malformed, missing or silent primary answer leads to
 * the backup host, whose data differ (an interstitial delta of 60 instead of 30) so the tests can
 * tell which host answered. Both hosts failing shows the error layout. The network state is
 * switched through Robolectric's ConnectivityManager shadow to check the waiting and retry paths,
 * and a final test calls AppUpdateHelper.init directly to check when the update notice appears and
 * what its store button opens.
 */
package com.garverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.bellatix.sdk.helpers.AppUpdateHelper;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.storage.Tip;
import com.garverex.app.ui.MenuFragment;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import stubs.StandInServer;

/** The tips download: primary host, backup host, overlays, and the update notice. */
public class DownloadTest extends AppTest {

    private static final String PRIMARY = "/api/app/api.php";

    @Test
    public void primaryHostFillsSettingsAndSortedListsThenShowsMenu() {
        // The menu appears only after the download has been parsed.
        launchToMenu();
        GlobalSingleton state = GlobalSingleton.getInstance();
        assertEquals(1, state.video_ads_enabled);
        assertEquals("23:59", state.video_ads_time_stop);
        assertEquals(30, state.ads_interstitial_delta);
        // The four smart banners in the sample answer become four map entries.
        assertEquals(4, GlobalSingleton.smartBannersMap.size());
        // newest day first, and within it the higher trust (lower odd) first
        assertEquals("Lakers - Bulls", state.games.get(0).title);
        assertEquals(5, state.games.size());
        assertEquals(5, state.games_3.size());
        assertEquals(3, state.games_4.size());
        ArrayList<Tip> games = state.games;
        // Checks the order that sortTrust gives: each pair of neighbours is either on a strictly
        // newer day or no lower in trust.
        for (int i = 1; i < games.size(); i++) {
            assertTrue(games.get(i - 1).timestamp_day > games.get(i).timestamp_day
                    || games.get(i - 1).trust >= games.get(i).trust);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // Start-up leaves exactly one view in the ad banner container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_banner)).getChildCount());
    }

    @Test
    public void badPrimaryAnswersFallBackToTheBackupOnce() throws Exception {
        // A malformed body and a removed file are two ways for the primary answer to fail.
        for (String primary : new String[]{"{not json", null}) {
            serve(dataWith(PRIMARY, primary));
            launchToMenu();
            // 60 is the backup's value and 30 the primary's, so this shows that the backup
            // answered.
            assertEquals(60, GlobalSingleton.getInstance().ads_interstitial_delta);
            // the 5 s timer must not start the backup a second time
            idleFor(6000);
            waitFor(() -> true);
            // A second MenuFragment would mean the backup had run twice.
            assertEquals(1, menus());
            // Torn down by hand so the next pass gets a fresh server and activity; controller is
            // cleared so the @After run does not destroy the activity a second time.
            tearDownHost();
            controller = null;
        }
    }

    @Test
    public void silentPrimaryFallsBackAfterFiveSeconds() throws Exception {
        // This server never answers the primary path, so that request hangs while every other path
        // is served from DATA.
        serve(new StandInServer(DATA) {
            @Override
            public void serve(HttpExchange exchange) throws IOException {
                if (!exchange.getRequestURI().getPath().equals(PRIMARY)) {
                    super.serve(exchange);
                }
            }
        });
        launch();
        idleFor(4000);
        // At 4 s the app is still waiting and has shown no screen.
        assertNull(screen());
        // The extra second reaches the 5 s mark, at which the app turns to the backup.
        idleFor(1000);
        waitFor(() -> screen() instanceof MenuFragment);
        assertEquals(60, GlobalSingleton.getInstance().ads_interstitial_delta);
        assertEquals(1, menus());
    }

    @Test
    public void bothHostsFailingShowsTheError() throws Exception {
        // The primary file is removed so that the app turns to the backup, and the backup's answer
        // in this copy is then broken.
        Path badBanner = dataWith(PRIMARY, null);
        Path backup = badBanner.resolve("apps/other_apps/app/api.php");
        // a smart banner whose id is no number
        Files.writeString(backup, Files.readString(backup).replace("\"id\": 1,", "\"id\": \"one\","));
        // The "none" folder and the broken copy give the two failing cases.
        for (Path data : new Path[]{DATA.resolve("none"), badBanner}) {
            serve(data);
            launch();
            waitFor(() -> activity.findViewById(R.id.layout_err).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
            // No fragment is added when both hosts fail.
            assertNull(screen());
            tearDownHost();
            controller = null;
        }
    }

    @Test
    public void aFailedDownloadStartsAgainWhenTheNetworkIsBack() throws Exception {
        serve(DATA.resolve("none"));
        launch();
        waitFor(() -> activity.findViewById(R.id.layout_err).getVisibility() == View.VISIBLE);
        // The network drops while the error is shown and comes back once good data are served; a
        // new download must then start without a relaunch.
        setOnline(false);
        idleFor(500);
        // The server is swapped before the network returns, so the retried download gets the
        // sample data.
        serve(DATA);
        setOnline(true);
        idleFor(500);
        waitFor(() -> screen() instanceof MenuFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_err).getVisibility());
    }

    @Test
    public void offlineWaitsForTheNetworkBeforeDownloading() {
        setOnline(false);
        launch();
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_internet).getVisibility());
        // Nothing was downloaded while offline, so the tip lists are still unset.
        assertNull(GlobalSingleton.getInstance().games);

        setOnline(true);
        idleFor(500);
        // Within 500 ms of the network's return the no-internet layout is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_internet).getVisibility());
        waitFor(() -> screen() instanceof MenuFragment);

        // a destroyed screen no longer polls the network
        controller.pause().stop().destroy();
        controller = null;
        setOnline(false);
        idleFor(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_internet).getVisibility());
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtils.hasInternet return false; online sets a connected
        // Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void updateNoticeAfterEnoughLaunchesOfALaggingVersion() throws Exception {
        launch();
        JSONObject lagging = new JSONObject("{current_apk_version:3,apk_version_delta_allowed:2,apk_version_notice_delta:2}");
        JSONObject close = new JSONObject("{current_apk_version:2,apk_version_delta_allowed:2,apk_version_notice_delta:1}");
        AppUpdateHelper.init(activity, close);
        AppUpdateHelper.init(activity, lagging);
        // After one call with close data and one with lagging data, no dialog has appeared yet.
        assertNull(latestDialog());

        AppUpdateHelper.init(activity, lagging);
        // The third call, the second with lagging data, brings up the notice.
        AlertDialog notice = latestDialog();
        assertEquals("Notice", shadowOf(notice).getTitle().toString());
        click(notice, AlertDialog.BUTTON_NEGATIVE);
        // Right after "Later" this call shows no new dialog: the latest one is still the dialog
        // just dismissed.
        AppUpdateHelper.init(activity, lagging);
        assertSame(notice, latestDialog());

        AppUpdateHelper.init(activity, lagging);
        // The next call shows the notice again, and its positive button opens the store page.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.garverex.app", store.getDataString());
    }

    private int menus() {
        // Counts every MenuFragment the manager holds, not only the one on show, so a duplicate is
        // caught.
        return (int) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuFragment).count();
    }
}
