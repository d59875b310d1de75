// Stand-in for the remote-config SDK's event logger hook (org.welmero.log.EventLogger), implemented by
// the app.
package org.welmero.log;

import android.os.Bundle;

public interface EventLogger {
    void log(int value, String action, Bundle bundle);
}
