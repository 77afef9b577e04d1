/*
 * Checks the SDK's widgets and helpers under Robolectric: text views that change their text's
 * case, views that size themselves from one measured side, the image, text and font helpers, and
 * how a Tip turns its raw strings into a display time, day, sport, league, score parts and trust.
 * Each test builds its objects directly on the application context. The time-zone test puts the
 * default zone back in a finally block so that later tests are unaffected.
 */
package com.bellatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.View.MeasureSpec;

import com.bellatix.sdk.helpers.ImageHelper;
import com.bellatix.sdk.helpers.TTFaces;
import com.bellatix.sdk.helpers.TextUtils;
import com.bellatix.sdk.storage.DayTipContainer;
import com.bellatix.sdk.storage.Tip;
import com.bellatix.sdk.ui.CapitalizedTextView;
import com.bellatix.sdk.ui.FCapitalizedTextView;
import com.bellatix.sdk.ui.ResizableImageViewH;
import com.bellatix.sdk.ui.SquareImageViewH;
import com.bellatix.sdk.ui.SquareImageViewW;
import com.bellatix.sdk.ui.SquareRelativeLayoutH;
import com.bellatix.sdk.ui.SquareRelativeLayoutW;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/** The widgets and helpers the SDK offers its callers. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textViewsCapitalize() {
        CapitalizedTextView all = new CapitalizedTextView(context);
        all.setText("sure tips");
        assertEquals("SURE TIPS", all.getText().toString());
        // A null text shows as empty rather than failing.
        all.setText(null);
        assertEquals("", all.getText().toString());
        FCapitalizedTextView first = new FCapitalizedTextView(context);
        first.setText("sure tips");
        // Only the first character is raised; the rest stays as given.
        assertEquals("Sure tips", first.getText().toString());
        first.setText("");
        assertEquals("", first.getText().toString());
    }

    @Test
    public void squareViewsMeasureOnOneSide() {
        // Every view gets an exact 100 px width and 60 px height: the H views copy the height to
        // both sides, the W views copy the width.
        assertMeasured(new SquareImageViewH(context), 60, 60);
        assertMeasured(new SquareRelativeLayoutH(context), 60, 60);
        assertMeasured(new SquareImageViewW(context), 100, 100);
        assertMeasured(new SquareRelativeLayoutW(context), 100, 100);

        ResizableImageViewH resizable = new ResizableImageViewH(context, null);
        ShapeDrawable wide = new ShapeDrawable();
        wide.setIntrinsicWidth(200);
        wide.setIntrinsicHeight(50);
        resizable.setImageDrawable(wide);
        // The width is left free and the height is fixed at 100; the drawable's 200 by 50 shape is
        // 4:1, so the width becomes 4 × 100 = 400.
        resizable.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(400, resizable.getMeasuredWidth());
        assertEquals(100, resizable.getMeasuredHeight());
    }

    private static void assertMeasured(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    @Test
    public void helpers() {
        ImageHelper images = new ImageHelper(context);
        // getImageRaw answers null for a null, empty or unknown name instead of throwing.
        assertNull(images.getImageRaw(null));
        assertNull(images.getImageRaw(""));
        assertNull(images.getImageRaw("no_such_image"));
        // Single digits get a leading zero; two digits stay as they are.
        assertEquals("07", TextUtils.intToDate(7));
        assertEquals("12", TextUtils.intToDate(12));

        DayTipContainer day = new DayTipContainer();
        // An empty container has no last tip; after setTips it returns the very object at the end
        // of the list.
        assertNull(day.getLastTip());
        Tip last = tip("A - B", "1.5", "?", "Football - Premier");
        day.setTips(new ArrayList<>(Arrays.asList(tip("C - D", "1.5", "?", "Football - Premier"), last)));
        assertSame(last, day.getLastTip());

        assertNotNull(TTFaces.getFont(context, "fonts/Adelle Sans W04 Bold.ttf"));
        // A null context fails with a NullPointerException that carries this message.
        assertEquals("TypeFace Context not set!", assertThrows(NullPointerException.class,
                () -> TTFaces.getFont(null, "fonts/Adelle Sans W04 Bold.ttf")).getMessage());
    }

    @Test
    public void tipsParseTimesScoresSportsAndStars() {
        TimeZone zone = TimeZone.getDefault();
        // The device zone is forced to UTC so that formattedTime is predictable.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Tip tip = new Tip("A - B", "12-12-2026 19:00", "Football - Premier", "1", "1.30 push", "2-1", null, "", true);
            // 19:00 in Bucharest in winter (UTC+2) is 17:00 UTC, the forced device zone.
            tip.fillData();
            // Bucharest time shown in the device's zone
            assertEquals("12 Dec | 17:00", tip.formattedTime);
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(2026, Calendar.DECEMBER, 12);
            // timestamp_day equals midnight of the match day in the device zone, which the cleared
            // Calendar reproduces.
            assertEquals(day.getTimeInMillis(), tip.timestamp_day);
            assertEquals(Tip.TYPE_FOOTBALL, tip.sportType);
            assertEquals("Premier", tip.newLeague);
            // The push suffix in "1.30 push" still lets the odd give trust 4, and star holds the
            // same number as a string.
            assertEquals(4, tip.trust);
            assertEquals("4", tip.star);
            // summer time in Bucharest, none in Tokyo
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            Tip summer = new Tip("A - B", "15-07-2026 18:00", "Football - Premier", "1", "1.30", "?", null, "", true);
            summer.fillData();
            // 18:00 in Bucharest summer time (UTC+3) is 15:00 UTC, which is 00:00 of the next day
            // in Tokyo (UTC+9).
            assertEquals("16 Jul | 00:00", summer.formattedTime);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("2", tip("A - B", "1.5", "2-1", "x").getScoreUpper());
        assertEquals("1", tip("A - B", "1.5", "2-1", "x").getScoreLower());
        // A half-time score in brackets is added after two spaces on each side: "2-1 (1-0)" gives
        // "2  (1)" and "1  (0)".
        assertEquals("2  (1)", tip("A - B", "1.5", "2-1 (1-0)", "x").getScoreUpper());
        assertEquals("1  (0)", tip("A - B", "1.5", "2-1 (1-0)", "x").getScoreLower());
        assertEquals("?", tip("A - B", "1.5", "?", "x").getScoreUpper());
        // A score without a dash has no lower part and shows "?".
        assertEquals("?", tip("A - B", "1.5", "3", "x").getScoreLower());

        Tip tennis = tip("A - B", "1.20", "?", "Tennis - ATP Finals");
        assertEquals(Tip.TYPE_TENNIS, tennis.getSportType());
        assertEquals("ATP Finals", tennis.newLeague);
        // A league prefix outside the known sports gives TYPE_UNKNOWN.
        assertEquals(Tip.TYPE_UNKNOWN, tip("A - B", "1.5", "?", "Chess - Open").getSportType());
        // Lower odds give higher trust: 1.20 gives 5, 1.30 gives 4 and 2.10 gives 1, while an odd
        // that does not parse gives 0 and no star.
        assertEquals(5, tennis.trust);
        assertEquals(1, tip("A - B", "2.10", "?", "x").trust);
        Tip unparsed = tip("A - B", "n/a", "?", "x");
        assertEquals(0, unparsed.trust);
        assertNull(unparsed.star);
    }

    private static Tip tip(String title, String odd, String score, String league) {
        // Builds a tip with no start time and its trust set by setTrustArtificial, so that only
        // the title, odd, score and league vary.
        Tip tip = new Tip(title, null, league, "1", odd, score, null, "", false);
        tip.setTrustArtificial();
        return tip;
    }
}
