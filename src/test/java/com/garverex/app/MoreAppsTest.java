/*
 * Tests the list of other apps: how it is drawn from the entries in UnionStorage, how it reacts to
 * the server's answers, and where each tap leads. Answers come from serve with dataWith or DATA.
 * UnionStorage.btn_arr is static, so a test can seed it before launch and read it after a
 * download. Tests poll with waitFor and idleFor rather than relying on one idle.
 */
package com.garverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatix.sdk.helpers.AppUtils;
import com.dalrevex.sdk.UnionStorage;
import com.dalrevex.sdk.UnionWrapper;
import com.dalrevex.sdk.ui.UnionAppListFragment;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.StandInServer;

/** The more-apps list. */
public class MoreAppsTest extends AppTest {

    @Test
    public void moreAppsListsTheAppsAndOpensTheirStorePages() {
        launchToMenu();
        // btn_arr being set shows the app data has arrived; only then is the union button clicked.
        waitFor(() -> UnionStorage.btn_arr != null);
        activity.findViewById(R.id.union_btn).performClick();
        idle();
        assertTrue(screen() instanceof UnionAppListFragment);
        View list = screen().getView();

        TextView content = list.findViewById(R.id.content);
        TextView expand = list.findViewById(R.id.btn_expand);
        // The description toggles between a short text and the full UnionStorage.desc, and the
        // button label switches between Read More and Read Less with it.
        assertEquals("Our other apps.", content.getText().toString());
        expand.performClick();
        assertEquals(UnionStorage.desc, content.getText().toString());
        assertEquals("Read Less", expand.getText().toString());
        expand.performClick();
        assertEquals("Our other apps.", content.getText().toString());
        assertEquals("Read More", expand.getText().toString());

        ViewGroup apps = list.findViewById(R.id.parent_apps);
        assertEquals(2, apps.getChildCount());
        View first = apps.getChildAt(0);
        TextView title = first.findViewById(R.id.union_txt);
        assertEquals("Live Scores", title.getText().toString());
        // The 18sp title size is compared in pixels, converted with the display metrics, within
        // 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics()),
                title.getTextSize(), 0.01);
        assertEquals(0.05f, title.getLetterSpacing(), 0.001);
        assertNotNull(title.getTypeface());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // The two panels and the get label each carry a plain ColorDrawable, read with background.
        assertEquals(Color.parseColor("#0D47A1"), background(first.findViewById(R.id.parent_bg_union)));
        assertEquals(Color.parseColor("#1565C0"), background(first.findViewById(R.id.parent_right)));
        TextView get = first.findViewById(R.id.union_get_txt);
        assertEquals(Color.parseColor("#FFEB3B"), background(get));
        assertEquals(Color.BLACK, get.getCurrentTextColor());
        ImageView image = first.findViewById(R.id.union_img_item);
        // Picasso's dispatcher batches its results on the app's clock
        waitFor(() -> {
            idleFor(50);
            return image.getDrawable() != null;
        });

        View second = apps.getChildAt(1);
        ImageView logo = second.findViewById(R.id.union_img_item);
        // The second entry shows the bundled union_logo drawable instead of a downloaded image.
        assertEquals(R.drawable.union_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // A tap on an app opens its store page as a market link; the last entry opens the
        // developer page on the web, bound to the Google Play package.
        first.findViewById(R.id.parent_bg_union).performClick();
        assertEquals("market://details?id=com.sampleapp.scores", shadowOf(activity).getNextStartedActivity().getDataString());
        second.findViewById(R.id.parent_bg_union).performClick();
        Intent dev = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/dev?id=Sample+Developer", dev.getDataString());
        assertEquals("com.android.vending", dev.getPackage());
    }

    /**
     * With nothing cached at launch, the union button downloads first. A 500 status still opens
     * the list, empty. A later tap after a good answer fills btn_arr with two apps.
     */
    @Test
    public void moreAppsDownloadsFirstWhenNothingIsCached() throws Exception {
        // With this answer, launch caches nothing, and btn_arr is still null below.
        serve(dataWith("/api/union/api.php", null));
        launchToMenu();
        assertNull(UnionStorage.btn_arr);
        // an answer other than 200 opens the list without apps
        serve(dataWith("/api/union/api.php", "{\"status\":500,\"results\":{}}"));
        activity.findViewById(R.id.union_btn).performClick();
        waitFor(() -> screen() instanceof UnionAppListFragment);
        assertEquals(0, ((ViewGroup) screen().getView().findViewById(R.id.parent_apps)).getChildCount());
        // Popping back to the menu lets the menu's own union button make the second try.
        activity.getSupportFragmentManager().popBackStackImmediate();
        serve(DATA);
        screen().getView().findViewById(R.id.bt_union_menu).performClick();
        waitFor(() -> screen() instanceof UnionAppListFragment);
        assertEquals(2, UnionStorage.btn_arr.size());
    }

    @Test
    public void anAnswerOtherThan200KeepsTheCache() throws Exception {
        // answered is set only after the server has written its reply, so waiting on it shows the
        // request arrived.
        AtomicBoolean answered = new AtomicBoolean();
        serve(new StandInServer(dataWith("/api/union/api.php", "{\"status\":500,\"results\":{}}")) {
            @Override
            public void serve(HttpExchange exchange) throws IOException {
                super.serve(exchange);
                answered.set(true);
            }
        });
        ArrayList<com.dalrevex.sdk.storage.AppEx> cached = new ArrayList<>();
        // btn_arr is static; it is seeded before launch so the app starts with a cached list.
        UnionStorage.btn_arr = cached;
        launch();
        // downloadData is called directly to force a request after launch.
        UnionWrapper.downloadData(activity);
        waitFor(answered::get);
        // Ten rounds of clock time and wall time give the reply a chance to be handled; the cache
        // must then still be the very same object.
        for (int i = 0; i < 10; i++) {
            idleFor(50);
            Thread.sleep(20);
        }
        assertSame(cached, UnionStorage.btn_arr);
    }

    /**
     * Without a store app the market link cannot be opened, so the page opens as a web link that a
     * browser can handle.
     */
    @Test
    public void storePageOpensOnTheWebWithoutTheStoreApp() {
        launch();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapp.scores"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes starting an intent that nothing resolves fail, as on a
        // device, so only the web intent registered for the browser can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppUtils.openMarketIntent("com.sampleapp.scores", activity);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * Reads a view's plain colour background; any other kind of background throws
     * ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
