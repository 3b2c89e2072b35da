/*
 * Each call returns a new SwitchConfig built with its no-argument constructor.
 */
package com.zeus.sdk.switches;

/**
 * 开关配置工厂
 */
public class SwitchConfigFactory {
    public static SwitchConfig createDefault() {
        return new SwitchConfig();
    }
}
