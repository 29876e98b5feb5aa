// Stand-in for Walle (com.meituan.android.walle), not served: written from the app's callers.
package com.meituan.android.walle;

/** The distribution channel the app was packed for. */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
