package com.lanvavik.browser.main;

/**
 * Empty only for marker
 */
public interface EmptyMarker {

}
