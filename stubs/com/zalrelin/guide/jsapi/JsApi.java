// Stand-in for the consent SDK's guide page API (com.zalrelin.guide.jsapi.JsApi): the page can ask
// whether the user agreed, and record the agreement.
package com.zalrelin.guide.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

import com.chaos.library.PluginCallback;
import com.chaos.library.PluginResult;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.core.FantasyAgreeReceiver;
import com.zalrelin.core.FantasyCore;

public final class JsApi {
    public JSONObject isAgreed(JSONObject params, PluginCallback callback) throws JSONException {
        return new JSONObject().put("agreed", CoreUtils.isAgreed());
    }

    public void agree(JSONObject params, PluginCallback callback) {
        FantasyAgreeReceiver.agree(FantasyCore.getContext());
        if (callback != null) {
            callback.sendResult(new PluginResult(PluginResult.Status.OK));
        }
    }

    public void onDestroy() {
    }
}
