// Stand-in for the crash-reporting SDK's app callback (org.hera.crash.CrashCallback).
package org.hera.crash;

public interface CrashCallback {
    /**
     * True when the app handled the crash itself, so no report is offered.
     */
    boolean onCrash();

    void onRecover();
}
