// Stand-in for the JS-bridge library's plugin options (com.chaos.library.core.PluginOptions), which
// the bridge hands to each plugin it creates.
package com.chaos.library.core;

public final class PluginOptions {
}
