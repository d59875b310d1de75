/*
 * Holds one channel's id and whether it is drawn as selected; starts unselected.
 */
package com.lanvavik.browser.homepage.channel;

public final class ChannelItem {
    public int channelId;
    public boolean selected = false;

    public ChannelItem(final int channelId) {
        this.channelId = channelId;
        this.selected = false;
    }
}
