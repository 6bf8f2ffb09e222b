// Stand-in for the channel SDK's Extend (the real SDK can't be had here): tells this channel's type.
package com.quicksdk;

public class Extend {

    /** The type of the stand-in channel. */
    private static final int CHANNEL_TYPE = 1;

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
