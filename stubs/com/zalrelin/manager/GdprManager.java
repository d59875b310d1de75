// Stand-in for the consent SDK's permission manager (com.zalrelin.manager.GdprManager): feature
// permissions are consent records (module id, data id, status) in the SDK storage.
package com.zalrelin.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyStorage;
import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.api.GdprModule;
import com.zalrelin.manager.api.SimpleGdprModule;

public final class GdprManager {
    /**
     * True when the user agreed to every data item of the modules.
     */
    public static boolean checkPermission(Context context, ArrayList<SimpleGdprModule> modules) {
        FantasyStorage storage = storage(context);
        for (SimpleGdprModule module : modules) {
            for (String dataId : module.getDataIds()) {
                if (storage.getStatus(module.getModuleId(), dataId) != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void removePermission(Context context, ArrayList<SimpleGdprModule> modules) {
        setStatus(context, modules, 0);
    }

    /**
     * Asks the user for the feature's data. An app dialog takes over through
     * GdprResult.introduceCustom; otherwise this shows a plain dialog listing the data.
     */
    public static void requestFeaturesPermission(Activity activity, ExposedDataWrapper data, final GdprResult result) {
        final Context context = activity.getApplicationContext();
        if (result.introduceCustom(new CustomResult(context))) {
            return;
        }
        final ArrayList<SimpleGdprModule> modules = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (GdprModule module : data.getModuleList()) {
            SimpleGdprModule simple = SimpleGdprModule.getInstance().setModuleId(module.getModuleId());
            for (GdprModule.ModuleData item : module.getDataList()) {
                simple.addDataId(item.id);
                if (!TextUtils.isEmpty(item.desc)) {
                    lines.add(item.desc);
                }
            }
            modules.add(simple);
        }
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.join("\n", lines))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setStatus(context, modules, 1);
                        result.agree();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.reject();
                    }
                })
                .show();
    }

    static void setStatus(Context context, ArrayList<SimpleGdprModule> modules, int status) {
        FantasyStorage storage = storage(context);
        for (SimpleGdprModule module : modules) {
            for (String dataId : module.getDataIds()) {
                storage.saveRecord(module.getModuleId(), dataId, status);
            }
        }
    }

    private static FantasyStorage storage(Context context) {
        FantasyCore core = FantasyCore.getInstance();
        if (core.context == null) {
            core.context = context.getApplicationContext();
        }
        return core.storage;
    }
}
