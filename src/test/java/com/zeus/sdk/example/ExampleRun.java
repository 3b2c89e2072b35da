/*
 * Walks a game through SDK setup and use under Robolectric against the stub server, printing
 * switch values, the splash decision and a saved user's id and name. GameActivity shows how a game
 * wires in the SDK: init in onCreate and lifecycle forwarding in each callback.
 */
package com.zeus.sdk.example;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.TestSupport;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.policy.AdConfigManager;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.switches.ChannelSwitch;
import com.zeus.sdk.user.UserData;
import com.zeus.sdk.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * 示例：游戏 Activity 接入 SDK，并走一遍 SDK 的各项功能
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ExampleRun {

    /** 游戏的 Activity：启动 SDK，并把生命周期转给 ActivityCallbackHelper */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // AresSDK goes first, so the Application is already stored when AresAdSdk.init loads
            // the ad config and registers its policies.
            AresSDK.getInstance().init(getApplication());
            AresAdSdk.getInstance().init(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Android throws if super is not called; the SDK hears of each event right after it.
            ActivityCallbackHelper.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            ActivityCallbackHelper.getInstance().onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            ActivityCallbackHelper.getInstance().onStop();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Forwarding configuration changes lets the SDK act on a turn in orientation, as the
            // landscape test expects.
            ActivityCallbackHelper.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Test
    public void run() throws Exception {
        HttpServer server = TestSupport.startServer();
        try {
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            // Waits for both the channel switches and the saved ad config, since both arrive from
            // the server after init returns.
            TestSupport.await(() -> ChannelSwitch.config != null && !PluginTools.getFromPref("ad_config").isEmpty());
            for (String key : new String[]{"showLogin", "showBuy", "showMarket", "invokeInterstitial"}) {
                System.out.println("switch " + key + " = " + ChannelSwitch.isEnabled(key));
            }
            System.out.println("splash for launch allowed = " + new AdConfigManager().isSplashAllowed("launch"));

            System.out.println("-- the player leaves the game and comes back");
            // These steps exercise the switch-in, pay and exit ad policies in turn; this run only
            // prints and asserts nothing about them.
            game.pause().stop();
            game.restart().resume();
            System.out.println("-- the player pays");
            AresPlatform.getInstance().pay(game.get(), "coins_100");
            System.out.println("-- the player exits");
            AresPlatform.getInstance().exit();

            // Saved and then read back through UserStorage to show the stored id and name.
            UserData user = new UserData();
            user.userId = 10001L;
            user.userName = "player_one";
            user.token = "token-10001";
            UserStorage.saveUser(game.get(), user);
            System.out.println("saved user id = " + UserStorage.getUserId(game.get())
                    + ", name = " + UserStorage.getUserName(game.get()));
        } finally {
            // The server is stopped even if a step throws.
            server.stop(0);
        }
    }
}
