// Stand-in for the maker's common library storage volume list (org.obvabex.common.utils.StorageVolumes).
package org.obvabex.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageVolumes {
    public static final class Volume {
        public enum Type {
            INTERNAL, EXTERNAL
        }

        public final Type type;
        public final String path;

        Volume(Type type, String path) {
            this.type = type;
            this.path = path;
        }
    }

    /**
     * The primary shared storage (INTERNAL unless removable), then each removable volume that has
     * an app files dir (EXTERNAL).
     */
    public static List<Volume> getVolumes(Context context) {
        List<Volume> volumes = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            volumes.add(new Volume(Environment.isExternalStorageRemovable() ? Volume.Type.EXTERNAL
                    : Volume.Type.INTERNAL, primary.getAbsolutePath()));
        }
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int end = path.indexOf("/Android/");
                volumes.add(new Volume(Volume.Type.EXTERNAL, end > 0 ? path.substring(0, end) : path));
            }
        }
        return volumes;
    }
}
