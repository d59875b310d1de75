// Stand-in for the consent SDK's module selection (com.zalrelin.manager.api.SimpleGdprModule): a
// module id and the data ids chosen from it.
package com.zalrelin.manager.api;

import java.util.ArrayList;
import java.util.List;

public final class SimpleGdprModule {
    private String moduleId;
    private final List<String> dataIds = new ArrayList<>();

    public static SimpleGdprModule getInstance() {
        return new SimpleGdprModule();
    }

    public SimpleGdprModule setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public void addDataId(String dataId) {
        dataIds.add(dataId);
    }

    public String getModuleId() {
        return moduleId;
    }

    public List<String> getDataIds() {
        return dataIds;
    }
}
