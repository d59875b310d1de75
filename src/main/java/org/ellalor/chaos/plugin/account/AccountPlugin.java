package org.ellalor.chaos.plugin.account;

import android.content.Context;
import android.text.TextUtils;

import com.chaos.library.BasePlugin;
import com.chaos.library.PluginCallback;
import com.chaos.library.PluginResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.api.EllalorAccountManager;
import org.ellalor.account.core.model.Account;
import org.ellalor.chaos.plugin.PluginRegistry;

public class AccountPlugin extends BasePlugin {

    public static AccountPluginProxy mAccountPluginProxy;

    public AccountPlugin(Context context, com.chaos.library.core.PluginOptions mData) {
        super(context, mData);
        if (mAccountPluginProxy == null) {
            mAccountPluginProxy = new AccountPluginProxy(context);
        }
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    public static synchronized void configProxy(AccountPluginProxy accountPluginProxy) {
        if (accountPluginProxy != null) {
            mAccountPluginProxy = accountPluginProxy;
        }
    }

    @Override
    public String exec(String action, JSONObject jsonParams, PluginCallback cb) {
        switch (action) {
            case "login":
                PluginRegistry.SingletonHolder.instance.register(action, cb);
                if (mAccountPluginProxy != null) {
                    mAccountPluginProxy.openLoginActivity();
                }
                break;
            case "deregister":
                PluginRegistry.SingletonHolder.instance.register(action, cb);
                break;
            case "playResult":
                if (mAccountPluginProxy != null) {
                    mAccountPluginProxy.handlePlayResult(jsonParams);
                }
                break;
            case "getClientParams":
                if (mAccountPluginProxy != null) {
                    return  mAccountPluginProxy.buildClientParams();
                }
                break;
            case "preLoad":
                PluginRegistry.SingletonHolder.instance.register(action, cb);
                if (mAccountPluginProxy != null) {
                }
                break;
            case "showAD":
                PluginRegistry.SingletonHolder.instance.register(action, cb);
                if (mAccountPluginProxy != null) {
                }
                break;
            case "isLogin":
                cb.sendResult(new PluginResult(PluginResult.Status.OK, EllalorAccountManager.isLogined(getContext()) ? "true" : "false"));
                break;
            case "getAccount": {
                Account account = EllalorAccountManager.getCurrentAccount(getContext());
                String result = buildAccountJson(account);
                cb.sendResult(TextUtils.isEmpty(result) ? new PluginResult(PluginResult.Status.ERROR) : new PluginResult(PluginResult.Status.OK, result));
            }
                break;
        }
        return null;
    }

    private String buildAccountJson(Account account) {
        String result = null;
        if (account != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("nickName", account.mNickName);
                json.put("avatar", account.mPictureUrl);
                json.put("loginType", account.mLoginType);
                json.put("supaNo", account.mSupaNo);
                result = json.toString();
            } catch (JSONException ignored) {
            }
        }
        return result;
    }
}
