// Stand-in for the consent SDK's module description (com.zalrelin.manager.api.GdprModule): the data a
// feature module uses.
package com.zalrelin.manager.api;

import java.util.ArrayList;
import java.util.List;

public final class GdprModule {
    private final String moduleId;
    private final List<ModuleData> dataList = new ArrayList<>();

    public GdprModule(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public List<ModuleData> getDataList() {
        return dataList;
    }

    public static final class ModuleData {
        public String id;
        public String desc;
        /**
         * True for data the feature can work without.
         */
        public boolean unnecessary;
    }
}
