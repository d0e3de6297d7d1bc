package com.quicksdk;

/** Stand-in for the QuickSDK channel SDK (no registry serves it): the channel number of a run. */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    private int channelType;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelType() {
        return channelType;
    }
}
