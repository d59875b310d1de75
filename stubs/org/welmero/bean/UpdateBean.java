// Stand-in for the remote-config SDK's app update info (org.welmero.bean.UpdateBean).
package org.welmero.bean;

public final class UpdateBean {
    public static final class AppUpdate {
        public String packageName;
        /**
         * -1 when no update is known.
         */
        public int versionCode = -1;
    }
}
