/*
 * Called by AresPlatform.exit when the game asks to quit.
 */
package com.zeus.sdk.base;

/**
 * 退出游戏监听
 */
public interface AresExitListener {
    void onGameExit();
}
