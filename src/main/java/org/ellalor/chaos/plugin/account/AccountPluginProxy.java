package org.ellalor.chaos.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Set;
import java.util.TimeZone;

import org.obvabex.common.utils.PackageUtils;
import org.obvabex.common.utils.ParamsProvider;
import org.json.JSONObject;
import org.ellalor.account.core.AccountSDK;
import org.ellalor.account.core.api.EllalorAccountManager;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.core.utils.Utils;

public final class AccountPluginProxy {

    protected Context context;

    public AccountPluginProxy(Context context) {
        this.context = context;
    }

    public final void openLoginActivity() {
        BaseLoginActivity.start(context);
    }

    public final String buildClientParams() {
        String result = null;
        try {
            JSONObject params = new JSONObject();

            SharedPreferences sp = context.getSharedPreferences("obvabex", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
            String clientId = sp.getString("r_cl_i", null);
            String newClientId = Utils.getNewClientId(context);

            if (!TextUtils.isEmpty(newClientId)) {
                params.put("newClientId", newClientId);
            }
            if (!TextUtils.isEmpty(clientId)) {
                params.put("clientId", clientId);
            }

            Calendar calendar = Calendar.getInstance();
            TimeZone tz = calendar.getTimeZone();
            int offset = tz.getOffset(calendar.getTimeInMillis());
            // offset from UTC in minutes
            params.put("localZone", offset / 1000 / 60);
            params.put("appId", AccountSDK.getConfig().getAppId());
            params.put("isLogin", EllalorAccountManager.isLogined(context) ? 1 : 0);
            params.put("p", ParamsProvider.getInstance().getParams(context));
            if (AccountSDK.getConfig() != null) {
                params.put("m", Utils.buildACParams(context, AccountSDK.getConfig().getRequestExtParams()));
            }

            Bundle channelBundle = AccountSDK.getConfig().getExtChannelId();
            if (channelBundle != null) {
                JSONObject chnIds = new JSONObject();
                Set<String> set = channelBundle.keySet();
                for (String str : set) {
                    chnIds.put(str, channelBundle.getString(str));
                }
                params.put("channelIds", chnIds.toString());
            }
            params.put("locale", Utils.getLang());

            params.put("package", context.getPackageName());
            params.put("versionCode", PackageUtils.getVersionCode(context));

            result = params.toString();
        } catch (Exception ignored) {
        }
        return result;
    }

    public final void handlePlayResult(JSONObject jsonParams) {
        String type = jsonParams.optString("resultType", "shit");
        int actionType = -1;
        if (!TextUtils.isEmpty(type)) {
            if ("credit".equalsIgnoreCase(type)) {
                actionType = 0;
            } else if ("goods".equalsIgnoreCase(type)) {
                actionType = 1;
            }
        }

        JSONObject extra = jsonParams.optJSONObject("extra");

        if (actionType != -1) {
            try {
                switch (actionType) {
                    case 1:
                        int category = Integer.parseInt(extra.getString("category"));
                        if (category == 1) {
                            Intent intent = new Intent();
                            intent.setAction(context.getPackageName() + ".credit.valid");
                            intent.setPackage(context.getPackageName());
                            context.startService(intent);
                        }
                        break;

                    case 0:
                    default:
                        if (extra != null) {
                            long totalScore = Long.parseLong(extra.getString("total_score"));
                            long value = Long.parseLong(extra.getString("value"));
                            if (context != null) {
                                final Intent intent = new Intent("com.ellalor.credit" + ".RAISE_CREDIT");
                                intent.putExtra("KEY_SCORE", totalScore);
                                intent.putExtra("KEY_RAISE_TYPE", 1);
                                intent.putExtra("KEY_RAISE_SCORE", value);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                        break;

                }
            } catch (Exception ignored) {
            }
        }
    }
}
