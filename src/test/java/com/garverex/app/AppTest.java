/*
 * Base for the app-level tests: each test serves the app's HTTP requests from a local folder of
 * sample answers, starts MainActivity under Robolectric and runs its main looper by hand. serve
 * points the JVM's http proxy properties at the local server, so the app's own URLs reach it;
 * launch, launchFirst and launchToMenu start the activity. tearDownHost destroys the activity and
 * clears the static state left in the singleton, the banners, the union storage, the rewarded
 * video and the messaging topics, so the next test starts cold. Subclasses may call serve again
 * partway through a test, or call tearDownHost and clear controller themselves to relaunch inside
 * a loop.
 */
package com.garverex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bellatix.sdk.helpers.RewardedVideoWrapper;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.dalrevex.sdk.UnionStorage;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server of stubs/, which the proxy settings
 * point the app's http URLs at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final Path DATA = Paths.get("stubs/data");

    protected StandInServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpHost() throws Exception {
        serve(DATA);
        // Registers Picasso's provider under the app's authority, so that Picasso.get() in the
        // banner code can find a context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garverex.app.com.squareup.picasso");
    }

    /** Serves the app's servers from this folder. */
    protected void serve(Path data) throws Exception {
        serve(new StandInServer(data));
    }

    /**
     * Stops any earlier server first, so a test can switch data partway through; the proxy port is
     * whatever start() returns.
     */
    protected void serve(StandInServer standIn) {
        if (server != null) {
            server.stop();
        }
        server = standIn;
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
    }

    /** A copy of the sample data with the file at path replaced by content, or removed for null. */
    protected static Path dataWith(String path, String content) throws Exception {
        // Files.walk lists each folder before its contents, so copying in that order creates every
        // directory before the files inside it; the root relativizes to an empty path and resolves
        // to the new temp folder itself.
        Path copy = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, copy.resolve(DATA.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The request path's leading slash is dropped so it resolves inside the copy:
        // "/api/app/api.php" becomes "api/app/api.php".
        Path target = copy.resolve(path.substring(1));
        if (content == null) {
            Files.delete(target);
        } else {
            Files.writeString(target, content);
        }
        return copy;
    }

    @After
    public void tearDownHost() throws Exception {
        // Skipped when the test never launched the app or has already cleared controller itself;
        // idle then runs the callbacks that the destroy posted.
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
        server.stop();
        // With the instance cleared, the next getInstance builds an empty one; the static fields
        // sit outside the instance and are cleared on the following lines.
        setStatic(GlobalSingleton.class, "instance", null);
        GlobalSingleton.smartBannersMap = null;
        GlobalSingleton.activity = null;
        UnionStorage.btn_arr = null;
        UnionStorage.desc = UnionStorage.short_desc = null;
        setStatic(RewardedVideoWrapper.class, "mRewardedVideoAd", null);
        setStatic(RewardedVideoWrapper.class, "time_click_yes", 0d);
        setStatic(RewardedVideoWrapper.class, "timeOfFirstTry", 0d);
        FirebaseMessaging.getInstance().subscribedTopics.clear();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the app with the ads consent already given, as on any start after the first. */
    protected MainActivity launch() {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        return launchFirst();
    }

    protected MainActivity launchFirst() {
        // setup() takes the activity through create, start and resume; the idle after it runs the
        // tasks those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Starts the app and waits for the menu screen. */
    protected MainActivity launchToMenu() {
        launch();
        // Returns once the container holds the menu, or fails at waitFor's 10 s limit.
        waitFor(() -> screen() instanceof com.garverex.app.ui.MenuFragment);
        return activity;
    }

    protected Fragment screen() {
        // Null until some fragment has been added to the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the looper's clock by millis and runs every task due by then, which is how the
        // tests reach delayed timers without waiting for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        // 10_000_000_000 ns is 10 s of real time; the loop sleeps in real time because the
        // downloads run on other threads that the paused looper does not drive.
        long end = System.nanoTime() + 10_000_000_000L;
        // The condition is checked before any idle, so a condition that already holds returns
        // without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(AlertDialog dialog, int which) {
        // Clicks the dialog's button, then runs whatever the click posted.
        dialog.getButton(which).performClick();
        idle();
    }
}
