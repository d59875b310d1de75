/*
 * Maps a channel id to the title text ChannelAdapter shows.
 */
package com.lanvavik.browser.homepage.channel;

public interface ChannelTitleProvider {
    String getTitle(int channelId);
}
