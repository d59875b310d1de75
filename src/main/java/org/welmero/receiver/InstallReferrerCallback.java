package org.welmero.receiver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import e.a.ReferrerDetails;
import e.a.ReferrerStateListener;

import org.obvabex.common.utils.PermissionUtils;
import org.welmero.extention.NeptunePrefs;
import org.welmero.statistics.StatsLogger;

public final class InstallReferrerCallback implements ReferrerStateListener {

    public static ReferrerDetails lastReferrerDetails;

    public e.a.a referrerClient;

    public static boolean isInstallReferrerAvailable(Context context) {
        long count = NeptunePrefs.getLong(context, "sp_key_intall_referrer_count", 0);
        if (count <= 2) {
            ++ count;
            NeptunePrefs.putLong(context, "sp_key_intall_referrer_count", count);
        }
        if (count > 2) {
            return false;
        }
        try {
            Class.forName("e.a.a");
            return PermissionUtils.checkPermission(context, "com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE")
                    == PackageManager.PERMISSION_GRANTED;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public final void onSetupFinished(int responseCode) {
        ReferrerDetails referrerDetails = null;
        switch (responseCode) {
            case 0:
                try {
                    referrerDetails = referrerClient.getReferrerDetails();
                    referrerClient.endConnection();
                } catch (RemoteException ignore) {
                }
                break;
            default:
                break;
        }
        String referrer = "";
        long referrerClickTime = 0;
        long appInstallTime = 0;
        if (referrerDetails != null) {
            referrer = referrerDetails.getReferrer();
            referrerClickTime = referrerDetails.getClickTimestamp();
            appInstallTime = referrerDetails.getInstallBeginTimestamp();
            lastReferrerDetails = referrerDetails;
        }
        Bundle bundle = new Bundle();
        bundle.putString("result_code_s", String.valueOf(responseCode));
        bundle.putString("referrer_data_s", referrer);
        bundle.putLong("referrer_click_ts_l", referrerClickTime);
        bundle.putLong("install_begin_ts_l", appInstallTime);
        StatsLogger.log(67285621, bundle, false);
    }
}
