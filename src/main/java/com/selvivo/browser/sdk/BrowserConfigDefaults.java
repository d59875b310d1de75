/*
 * Empty final class with no fields or methods.
 */
package com.selvivo.browser.sdk;

public final class BrowserConfigDefaults {}
