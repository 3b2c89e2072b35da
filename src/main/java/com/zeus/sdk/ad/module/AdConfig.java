/*
 * Maps the server's ad config JSON: data holds, for each ad kind, a list of scene entries with a
 * ratio. AdConfigLoader fills it through fastjson's toJavaObject, which matches JSON keys to these
 * setters, so renaming a getter or setter changes which key is read.
 */
package com.zeus.sdk.ad.module;

import java.util.List;

/**
 * 服务端下发的广告配置：各类型广告的场景及展示概率
 */
public class AdConfig {
    private Config data;

    public Config getData() {
        return data;
    }

    public void setData(Config data) {
        this.data = data;
    }

    /**
     * A list stays null when its key is absent from the JSON, so readers must check for null; an
     * entry without a ratio gets the int default of 0.
     */
    public static class Config {
        private List<EventType> splash;
        private List<EventType> banner;
        private List<EventType> interstitial;
        private List<EventType> video;
        private List<EventType> stream;

        public List<EventType> getSplash() {
            return splash;
        }

        public void setSplash(List<EventType> splash) {
            this.splash = splash;
        }

        public List<EventType> getBanner() {
            return banner;
        }

        public void setBanner(List<EventType> banner) {
            this.banner = banner;
        }

        public List<EventType> getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(List<EventType> interstitial) {
            this.interstitial = interstitial;
        }

        public List<EventType> getVideo() {
            return video;
        }

        public void setVideo(List<EventType> video) {
            this.video = video;
        }

        public List<EventType> getStream() {
            return stream;
        }

        public void setStream(List<EventType> stream) {
            this.stream = stream;
        }

        public static class EventType {
            /**
             * The scene name; the JSON key must be spelled sence to match.
             */
            private String sence;
            /**
             * 展示概率，百分比
             */
            private int ratio;

            public String getSence() {
                return sence;
            }

            public void setSence(String sence) {
                this.sence = sence;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }
        }
    }
}
