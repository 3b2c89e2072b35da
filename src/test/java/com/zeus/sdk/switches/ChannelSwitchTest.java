/*
 * Checks ChannelSwitch answers in three states: after init has fetched the switches from the local
 * test server, after the in-memory copy is wiped, and when the server is down so nothing can be
 * fetched. Each test starts from TestSupport.reset and a freshly started server, and that server
 * is stopped afterwards.
 */
package com.zeus.sdk.switches;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelSwitchTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // A delay of zero stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    private void loadSwitches() throws Exception {
        AresSDK.getInstance().init(RuntimeEnvironment.getApplication());
        // Polls until ChannelSwitch.config is set, because the test treats the load as finishing
        // after init returns; asserting any earlier would race the fetch.
        TestSupport.await(() -> ChannelSwitch.config != null);
    }

    @Test
    public void initLoadsTheSwitchesAndAnswersThemByKey() throws Exception {
        loadSwitches();
        assertTrue(ChannelSwitch.isEnabled("showLogin"));
        assertFalse(ChannelSwitch.isEnabled("showBuy"));
        assertTrue(ChannelSwitch.isEnabled("showMarket"));
        assertFalse(ChannelSwitch.isEnabled("invokeInterstitial"));
        assertTrue(ChannelSwitch.isEnabled("freestore"));
        assertFalse(ChannelSwitch.isEnabled("incentive_ad"));
        // An empty key is expected to be off even when switches have loaded.
        assertFalse(ChannelSwitch.isEnabled(""));
    }

    @Test
    public void withTheMemoryClearedTheAnswersComeFromPrefs() throws Exception {
        loadSwitches();
        // Wiping both in-memory fields makes isEnabled answer from what the load kept elsewhere.
        // The expected values match the loaded ones, not the defaults: invokeInterstitial is false
        // here but true in the last test.
        ChannelSwitch.config = null;
        ChannelSwitch.cachedJson = null;
        assertTrue(ChannelSwitch.isEnabled("showLogin"));
        assertFalse(ChannelSwitch.isEnabled("invokeInterstitial"));
        assertTrue(ChannelSwitch.isEnabled("freestore"));
        assertFalse(ChannelSwitch.isEnabled("incentive_ad"));
    }

    @Test
    public void withNothingKeptTheBuiltInAnswersStand() throws Exception {
        // The server is stopped before init, so no switches can be fetched and, after reset,
        // nothing is kept. The built-in defaults then apply: freestore, incentive_ad and
        // invokeInterstitial are on, while showLogin and unknown keys are off. There is no await
        // here because config would never be set.
        server.stop(0);
        AresSDK.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(ChannelSwitch.isEnabled("freestore"));
        assertTrue(ChannelSwitch.isEnabled("incentive_ad"));
        assertTrue(ChannelSwitch.isEnabled("invokeInterstitial"));
        assertFalse(ChannelSwitch.isEnabled("showLogin"));
        assertFalse(ChannelSwitch.isEnabled("other"));
    }
}
