/*
 * Drives a landscape GameActivity against the stub server and checks which interstitial scenes
 * ChannelAd records after leaving and returning, exiting, paying, a market jump, a turn in
 * orientation and for a paying user.
 */
package com.zeus.sdk.ad;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import com.sun.net.httpserver.HttpServer;
import com.zeus.sdk.TestSupport;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.channel.ChannelAd;
import com.zeus.sdk.channel.ChannelPay;
import com.zeus.sdk.example.ExampleRun.GameActivity;
import com.zeus.sdk.user.UserStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AdPolicyTest {
    private HttpServer server;

    private ActivityController<GameActivity> game;

    @Before
    public void setUp() throws Exception {
        // Reset comes first, so no static state from an earlier test affects this Activity's
        // setup.
        TestSupport.reset();
        server = TestSupport.startServer();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // Waits until the loaded ad config is saved to prefs, so each test starts with the config
        // in place.
        TestSupport.await(() -> !PluginTools.getFromPref("ad_config").isEmpty());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Leaving runs onPause and onStop and coming back runs onRestart and onResume, as a trip away
     * from the game would.
     */
    private void leaveAndComeBack() {
        game.pause().stop();
        game.restart().resume();
    }

    @Test
    public void comingBackShowsOneSwitchinAd() {
        leaveAndComeBack();
        assertEquals(Collections.singletonList("switchin"), ChannelAd.shown);
    }

    @Test
    public void exitShowsTheExitAdAndItsStopQueuesNoSwitchin() {
        // The exit ad is expected to be the only one: the onStop while it is up must not queue a
        // switch-in ad.
        AresPlatform.getInstance().exit();
        leaveAndComeBack();
        assertEquals(Collections.singletonList("exit"), ChannelAd.shown);
    }

    @Test
    public void aMarketJumpQueuesNoSwitchin() {
        PluginTools.gotoMarket = true;
        leaveAndComeBack();
        assertEquals(Collections.emptyList(), ChannelAd.shown);
    }

    @Test
    public void aLandscapeGameInPortraitShowsTheAdOnTheTurnToLandscape() {
        game.pause().stop();
        // The game comes back in portrait although it was set up in landscape.
        RuntimeEnvironment.setQualifiers("port");
        game.restart().resume();
        assertEquals(Collections.emptyList(), ChannelAd.shown);
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The turn back to landscape is expected to bring out the switch-in ad that was held back
        // on resume.
        game.get().onConfigurationChanged(landscape);
        assertEquals(Collections.singletonList("switchin"), ChannelAd.shown);
    }

    @Test
    public void aFailedPaymentShowsThePayAdAndNoSwitchinAfterIt() {
        AresPlatform.getInstance().pay(game.get(), "coins_100");
        leaveAndComeBack();
        assertEquals(Collections.singletonList("pay"), ChannelAd.shown);
    }

    @Test
    public void aPaymentHoldsBackTheSwitchinAdForAMinute() {
        // Result code 0 instead of the reset value; the test expects no switch-in ad on a return
        // shortly after.
        ChannelPay.resultCode = 0;
        AresPlatform.getInstance().pay(game.get(), "coins_100");
        leaveAndComeBack();
        assertEquals(Collections.emptyList(), ChannelAd.shown);
    }

    @Test
    public void aPayingUserGetsNoInterstitial() {
        UserStorage.markPaid(game.get());
        AresPlatform.getInstance().exit();
        leaveAndComeBack();
        assertEquals(Collections.emptyList(), ChannelAd.shown);
    }
}
