/*
 * Checks AdConfigManager against the stub server's ad config: which ad kinds and scenes are
 * allowed, that a copy saved in prefs answers without the server, that paying users still get the
 * splash only, and that failed loads retry on the main looper after 30 and then 60 seconds.
 */
package com.zeus.sdk.ad.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.TestSupport;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.user.UserStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    @Rule
    public TemporaryFolder emptyData = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Only AresSDK is initialised, with Robolectric's Application, so prefs and paid status
        // work; no server starts until a test asks for one.
        AresSDK.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Returns a manager only after the fetched config has been saved to prefs, so its answers come
     * from loaded data.
     */
    private AdConfigManager loaded() throws Exception {
        server = TestSupport.startServer();
        AdConfigManager manager = new AdConfigManager();
        manager.loadConfig();
        TestSupport.await(() -> !PluginTools.getFromPref("ad_config").isEmpty());
        return manager;
    }

    @Test
    public void loadConfigFetchesTheConfigAndDecidesByRatioAndScene() throws Exception {
        AdConfigManager manager = loaded();
        assertTrue(manager.isAdAllowed(AdType.INTERSTITIAL, "switchin"));
        assertTrue(manager.isAdAllowed(AdType.VIDEO, "reward"));
        assertFalse(manager.isAdAllowed(AdType.BANNER, "home"));
        assertFalse(manager.isAdAllowed(AdType.INTERSTITIAL, "home"));
        assertFalse(manager.isAdAllowed(AdType.NATIVE, "feed"));
        // A null type or an empty scene is expected to be refused rather than throw.
        assertFalse(manager.isAdAllowed(null, "switchin"));
        assertFalse(manager.isAdAllowed(AdType.INTERSTITIAL, ""));
    }

    @Test
    public void aNewManagerAnswersFromTheCopyKeptInPrefs() throws Exception {
        loaded();
        // Stopping the server shows that the new manager reads the saved prefs copy, not the
        // network.
        server.stop(0);
        server = null;
        assertTrue(new AdConfigManager().isAdAllowed(AdType.INTERSTITIAL, "pay"));
    }

    @Test
    public void withoutAnyConfigNothingIsAllowed() {
        AdConfigManager manager = new AdConfigManager();
        assertFalse(manager.isAdAllowed(AdType.INTERSTITIAL, "switchin"));
        // With neither a load nor a saved copy, the splash and event config checks also answer
        // false.
        assertFalse(manager.isSplashAllowed("launch"));
        assertFalse(manager.hasEventConfig(AdType.INTERSTITIAL, "switchin"));
    }

    @Test
    public void aPayingUserGetsNoAdButStillTheSplash() throws Exception {
        AdConfigManager manager = loaded();
        // Marked paid after loading, so only the user's paid status changes between the two
        // checks.
        UserStorage.markPaid(RuntimeEnvironment.getApplication());
        assertFalse(manager.isAdAllowed(AdType.INTERSTITIAL, "switchin"));
        assertTrue(manager.isSplashAllowed("launch"));
    }

    @Test
    public void splashFollowsTheSplashList() throws Exception {
        AdConfigManager manager = loaded();
        assertTrue(manager.isSplashAllowed("launch"));
        assertFalse(manager.isSplashAllowed("switchin"));
        assertFalse(manager.isSplashAllowed(""));
    }

    @Test
    public void eventConfigNeedsInterstitialOrVideoWithARatioAboveZero() throws Exception {
        AdConfigManager manager = loaded();
        assertTrue(manager.hasEventConfig(AdType.INTERSTITIAL, "exit"));
        assertTrue(manager.hasEventConfig(AdType.VIDEO, "reward"));
        assertFalse(manager.hasEventConfig(AdType.SPLASH, "launch"));
        assertFalse(manager.hasEventConfig(AdType.BANNER, "home"));
        assertFalse(manager.hasEventConfig(AdType.INTERSTITIAL, "reward"));
    }

    @Test
    public void aFailedLoadRetriesAfter30AndThen60Seconds() throws Exception {
        // An empty data directory gives the stub nothing to serve, so each load fails.
        server = TestSupport.startServer(emptyData.getRoot());
        new AdConfigManager().loadConfig();
        assertEquals(30000L, awaitRetryDelay());
        // Moving the clock 30 seconds runs the first retry, which fails again and is expected to
        // schedule the next one 60 seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(60000L, awaitRetryDelay());
    }

    /**
     * Waits until a main-looper task is scheduled later than now and returns how far ahead it is:
     * a task due at now plus 30000 gives 30000.
     */
    private long awaitRetryDelay() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        TestSupport.await(() -> looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }
}
