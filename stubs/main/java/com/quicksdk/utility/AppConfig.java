// Stand-in for QuickSDK, the channel sign-in and billing service, which is not rebuilt here.
// The channel type is the stand-in's own.
package com.quicksdk.utility;

public class AppConfig {
    public static final int CHANNEL_TYPE = 0;
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
