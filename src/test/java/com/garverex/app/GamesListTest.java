/*
 * Robolectric tests drive the menu and GamesFragment, the list of tips. They check which screen
 * each menu button opens and how each Tip is laid out in a row. Each test reaches the menu with
 * launchToMenu. It then either clicks menu buttons or pushes a GamesFragment built by open, whose
 * games list is set before the fragment is added. Rows are taken straight from the list's adapter
 * with no view to recycle, so they can be read without scrolling or a layout pass. The tip helper
 * fixes league, prediction and the last flag, varies the rest, and calls fillData on every tip.
 */
package com.garverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.storage.Tip;
import com.dalrevex.sdk.ui.UnionAppListFragment;
import com.garverex.app.ui.FreeVIP;
import com.garverex.app.ui.GamesFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/** The menu screen and the tips list. */
public class GamesListTest extends AppTest {

    /**
     * Follows each route out of the menu: the single promo banner starts a link, bt1 and bt3 open
     * GamesFragment over two different lists held by GlobalSingleton, bt2 opens FreeVIP and the
     * union button opens the app list.
     */
    @Test
    public void menuOpensEachList() {
        launchToMenu();
        View menu = screen().getView();
        ViewGroup banner = menu.findViewById(R.id.cont_1);
        assertEquals(1, banner.getChildCount());
        // Robolectric records the started intent instead of launching anything, so the link is
        // read back from the shadow activity.
        banner.getChildAt(0).performClick();
        assertEquals("https://www.sampleapp.example/promo/1", shadowOf(activity).getNextStartedActivity().getDataString());

        // The menu view is kept from before the first click, so its buttons can still be clicked
        // while a GamesFragment is on top; idle lets each fragment change run before screen() is
        // checked.
        menu.findViewById(R.id.bt1).performClick();
        idle();
        // assertSame, not assertEquals: the fragment must hold the shared list object itself, not
        // an equal copy.
        assertSame(GlobalSingleton.getInstance().games, ((GamesFragment) screen()).games);
        assertEquals("Sure Tips", ((GamesFragment) screen()).title);
        menu.findViewById(R.id.bt3).performClick();
        idle();
        assertSame(GlobalSingleton.getInstance().games_2, ((GamesFragment) screen()).games);
        menu.findViewById(R.id.bt2).performClick();
        idle();
        assertTrue(screen() instanceof FreeVIP);
        menu.findViewById(R.id.bt_union_menu).performClick();
        // This screen is awaited with waitFor rather than reached after one idle, as the screens
        // above are.
        waitFor(() -> screen() instanceof UnionAppListFragment);
    }

    /**
     * Four tips cover the row states, newest first across two days: a win, a match whose score is
     * a question mark, a push and a loss.
     */
    @Test
    public void rowsShowTheTips() {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is pinned so the day and hour in each row come out the same on any
        // machine; the finally block restores it, because the default is JVM-wide and would leak
        // into later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Bucharest"));
        try {
            launchToMenu();
            ListView list = open(new ArrayList<>(Arrays.asList(
                    tip("Milan - Roma", "12-12-2026 19:00", "1.5", "2-1 (1-0)", "1"),
                    tip("Ajax - PSV", "12-12-2026 17:00", "1.30", "?", ""),
                    tip("Porto - Braga", "11-12-2026 18:00", "1.30 push", "1-1", ""),
                    tip("Lyon - Nice", "11-12-2026 16:00", "2", "0-1", "0"))));
            // The date header shows on row 0 and again on row 2, where the day changes, while row
            // 1, on the same day as row 0, hides it as GONE.
            View first = row(list, 0);
            assertEquals(View.VISIBLE, first.findViewById(R.id.date_txt).getVisibility());
            assertEquals("12 Dec", text(first, R.id.date_txt));
            // The league line is the kick-off time, three spaces, then the league text given by
            // tip.
            assertEquals("19:00   Football - Serie A", text(first, R.id.league));
            assertEquals("Milan", text(first, R.id.teams));
            assertEquals("Roma", text(first, R.id.teams_2));
            assertEquals("Over 1.5", text(first, R.id.prediction));
            // The odd is shown with two decimals, so "1.5" reads "1.50", yet the last row's "2"
            // stays "2".
            assertEquals("1.50", text(first, R.id.odd));
            // The score "2-1 (1-0)" is split at the dash, each side with its own bracketed figure:
            // 2 (1) for the first team and 1 (0) for the second.
            assertEquals("2  (1)", text(first, R.id.score));
            assertEquals("1  (0)", text(first, R.id.score_2));
            assertEquals(R.drawable.star, resource(first, R.id.s2));
            assertEquals(R.drawable.star_empty, resource(first, R.id.s3));
            // Win flag "1" gives WON in the green shade with the won icon; the live banner is
            // INVISIBLE, not GONE, for a settled match, so it still takes its space in the row.
            assertResult(first, "WON", Color.parseColor("#75ff10"), R.drawable.won);
            assertEquals(View.INVISIBLE, first.findViewById(R.id.sofa_banner_live).getVisibility());

            // Score "?" marks a match not yet settled: the result reads Ongoing, the icon is the
            // undisputed drawable and the live banner is shown.
            View ongoing = row(list, 1);
            assertEquals(View.GONE, ongoing.findViewById(R.id.date_txt).getVisibility());
            assertEquals("?", text(ongoing, R.id.score));
            assertEquals("Ongoing", text(ongoing, R.id.tx_lost));
            assertEquals(R.drawable.undisputed, resource(ongoing, R.id.m_icon));
            assertEquals(View.VISIBLE, ongoing.findViewById(R.id.sofa_banner_live).getVisibility());

            View push = row(list, 2);
            assertEquals(View.VISIBLE, push.findViewById(R.id.date_txt).getVisibility());
            // A "push" suffix on the odd gives PUSH in the same colour as WON even though the win
            // flag is empty; flag "0" on the last row gives LOST in grey.
            assertResult(push, "PUSH", Color.parseColor("#75ff10"), R.drawable.push);
            assertResult(row(list, 3), "LOST", Color.parseColor("#9aa2a0"), R.drawable.fail);
            assertEquals("2", text(row(list, 3), R.id.odd));
            // With tips present, the no-games note stays GONE on the first row.
            assertEquals(View.GONE, first.findViewById(R.id.no_games).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The note appears in two cases: an empty list still yields one row holding only the note, and
     * a filled list shows the note above its content when every tip of the newest day is settled.
     */
    @Test
    public void noGamesRowAndNoteWhenTheLatestDayIsSettled() {
        launchToMenu();
        ListView empty = open(new ArrayList<>());
        // The count is 1, not 0, so an empty list still renders the note row.
        assertEquals(1, empty.getAdapter().getCount());
        View only = row(empty, 0);
        assertEquals(View.VISIBLE, only.findViewById(R.id.no_games).getVisibility());
        assertEquals(View.GONE, only.findViewById(R.id.content).getVisibility());

        // Both tips of the newest day are decided, a win and a push; the open "?" match is on the
        // older day, so it does not hold the note back.
        ListView settled = open(new ArrayList<>(Arrays.asList(
                tip("Milan - Roma", "12-12-2026 19:00", "1.5", "2-1", "1"),
                tip("Lyon - Nice", "12-12-2026 16:00", "1.20 push", "0-0", ""),
                tip("Ajax - PSV", "11-12-2026 17:00", "1.30", "?", ""))));
        View first = row(settled, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.no_games).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void bannerSlidesAwayOnScrollingDownAndBackOnScrollingUp() {
        launchToMenu();
        ArrayList<Tip> many = new ArrayList<>();
        // Forty equal tips make the list long enough to scroll far past the banner.
        for (int i = 0; i < 40; i++) {
            many.add(tip("Home - Away", "12-12-2026 19:00", "1.5", "?", ""));
        }
        ListView list = open(many);
        GamesFragment games = (GamesFragment) screen();
        View banner = ((ViewGroup) games.getView().findViewById(R.id.cont_1)).getChildAt(0);
        // The first row begins with a padding view sized to the banner plus its top margin counted
        // twice, so the first tip starts below the banner; a banner 100 tall with a top margin of
        // 8 gives 116.
        int bannerHeight = banner.getLayoutParams().height;
        assertTrue(bannerHeight > 0);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(bannerHeight + 2 * ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin,
                first.findViewById(R.id.padding_top).getLayoutParams().height);

        // The list moves in steps with clock time in between before jumping to row 20; idleFor
        // advances the clock so the slide can end and the banner's visibility settle.
        list.setSelection(1);
        idleFor(100);
        list.setSelection(20);
        idleFor(1000);
        assertTrue(games.isHidden);
        assertEquals(View.GONE, banner.getVisibility());
        // Going back to row 0 reverses it: isHidden clears and the banner is VISIBLE again.
        list.setSelection(0);
        idleFor(1000);
        assertEquals(false, games.isHidden);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /**
     * The live banner asks before opening the live-scores link. Cancelling opens nothing. Ticking
     * the box and accepting makes later taps open the link without a dialog.
     */
    @Test
    public void liveBannerAsksBeforeOpeningTheLiveScores() {
        launchToMenu();
        ListView list = open(new ArrayList<>(Arrays.asList(tip("Milan - Roma", "12-12-2026 19:00", "1.5", "?", ""))));
        View live = row(list, 0).findViewById(R.id.sofa_banner_live);

        live.performClick();
        AlertDialog notice = latestDialog();
        assertEquals("Redirect Notice", shadowOf(notice).getTitle().toString());
        click(notice, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        live.performClick();
        AlertDialog again = latestDialog();
        ((CheckBox) again.findViewById(R.id.checkbox)).setChecked(true);
        click(again, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.SOFA_LINK, shadowOf(activity).getNextStartedActivity().getDataString());

        live.performClick();
        // No new dialog appears: the latest one is still the accepted dialog, and the intent
        // starts at once.
        assertSame(again, latestDialog());
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, direct.getAction());
        assertEquals(MainActivity.SOFA_LINK, direct.getDataString());
        // The count is 2, from the accepted dialog and the direct tap; the cancelled dialog added
        // nothing.
        assertEquals(2, activity.getSharedPreferences(Constants.PREFS_NAME, 0).getInt("key_sofa_clicks", 0));
    }

    /**
     * Every tip gets the same league, prediction and last flag; fillData runs on each before it
     * reaches a list.
     */
    static Tip tip(String title, String time, String odd, String score, String win) {
        Tip tip = new Tip(title, time, "Football - Serie A", "Over 1.5", odd, score, null, win, true);
        tip.fillData();
        return tip;
    }

    /**
     * Assigns games before the fragment is added, so its view is built from this list; idle runs
     * the transaction so getView is not null.
     */
    private ListView open(ArrayList<Tip> tips) {
        GamesFragment fragment = new GamesFragment();
        fragment.games = tips;
        activity.addFragmentWithTag(fragment, "F_GAMES");
        idle();
        return fragment.getView().findViewById(R.id.list);
    }

    /**
     * A fresh row built by the adapter with no view to recycle, without laying out the list.
     */
    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The shadow drawable remembers the resource it was created from, so drawables are compared by
     * id.
     */
    private static int resource(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks the result word, its text colour and the result icon together.
     */
    private static void assertResult(View row, String word, int colour, int icon) {
        TextView result = row.findViewById(R.id.tx_won);
        assertEquals(word, result.getText().toString());
        assertEquals(colour, result.getCurrentTextColor());
        assertEquals(icon, resource(row, R.id.m_icon));
    }
}
