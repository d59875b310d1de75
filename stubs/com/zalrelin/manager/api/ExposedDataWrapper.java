// Stand-in for the consent SDK's feature data (com.zalrelin.manager.api.ExposedDataWrapper): the
// modules a feature uses.
package com.zalrelin.manager.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExposedDataWrapper {
    private final String featureId;
    private final List<GdprModule> modules = new ArrayList<>();

    public ExposedDataWrapper(String featureId) {
        this.featureId = featureId;
    }

    public String getFeatureId() {
        return featureId;
    }

    public List<GdprModule> getModuleList() {
        return modules;
    }

    public void removeModuleId(String moduleId) {
        for (Iterator<GdprModule> it = modules.iterator(); it.hasNext(); ) {
            if (it.next().getModuleId().equals(moduleId)) {
                it.remove();
            }
        }
    }
}
