/*
 * Declares a receiver that inherits its behavior from AbstractPlayReceiver and adds nothing.
 */
package com.lanvavik.browser.receiver;

import org.guru.openapi.AbstractPlayReceiver;

public class PlayReceiver extends AbstractPlayReceiver {
}
