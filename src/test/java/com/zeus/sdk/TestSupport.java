/*
 * Test helpers shared by the Robolectric tests: a stub config server on the port the SDK is set to
 * call, a loop that drives main-thread callbacks until a condition holds, and a reset of SDK
 * static state between tests.
 */
package com.zeus.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.policy.AdConfigManager;
import com.zeus.sdk.ad.policy.AdPauseState;
import com.zeus.sdk.ad.policy.PayAdListener;
import com.zeus.sdk.ad.policy.SwitchinAdController;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.channel.ChannelAd;
import com.zeus.sdk.channel.ChannelPay;
import com.zeus.sdk.internal.SdkEnv;
import com.zeus.sdk.switches.ChannelSwitch;
import com.zeus.sdk.user.UserStorage;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;

import backend.ConfigServer;

/**
 * 测试辅助：启动替身后台、等待主线程回调、重置 SDK 的静态状态
 */
public class TestSupport {

    public static HttpServer startServer(File dataDir) throws Exception {
        // The port comes from the server property, so requests built from that property reach this
        // stub.
        return ConfigServer.start(dataDir, URI.create(SdkEnv.get("server")).getPort());
    }

    public static HttpServer startServer() throws Exception {
        return startServer(new File("stubs/server/data"));
    }

    /** 运行主线程消息，直到条件成立 */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds by failing the assertion. Between checks it sleeps so
        // background requests can finish, then idles the main looper so the callbacks they posted
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Static fields outlive a single test in the same JVM, so each test calls this first; private
     * fields are set by reflection.
     */
    public static void reset() throws Exception {
        setStatic(AdConfigManager.class, "failCount", 0);
        setStatic(UserStorage.class, "cachedUser", null);
        setStatic(UserStorage.class, "cachedName", null);
        setStatic(UserStorage.class, "cachedUserId", 0L);
        setStatic(UserStorage.class, "cachedRoleId", 0L);
        setStatic(UserStorage.class, "hasPaid", false);
        ChannelSwitch.config = null;
        ChannelSwitch.cachedJson = null;
        PayAdListener.adAllowed = false;
        SwitchinAdController.interstitialPending = false;
        ChannelCallbackHelper.sAdState = false;
        AdPauseState.paused = false;
        AdPauseState.pausedAt = 0;
        PluginTools.gotoMarket = false;
        ChannelAd.shown.clear();
        ChannelPay.resultCode = 11;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target because the fields are static.
        field.set(null, value);
    }
}
