// Stand-in for the remote-config SDK's config update notice (org.welmero.bean.RemoteConfigUpdateBean):
// the modules whose config changed.
package org.welmero.bean;

import java.util.ArrayList;
import java.util.List;

public final class RemoteConfigUpdateBean {
    public final List<ModuleBean> modules = new ArrayList<>();

    public static final class ModuleBean {
        public String name;
    }
}
