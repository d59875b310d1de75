// Stand-in for the crash-reporting SDK's event hook (org.hera.crash.CrashLogReporter), implemented by
// the app.
package org.hera.crash;

import android.os.Bundle;

public interface CrashLogReporter {
    void report(int eventId, String category, Bundle data);
}
