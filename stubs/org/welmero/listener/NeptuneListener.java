// Stand-in for the remote-config SDK's listener (org.welmero.listener.NeptuneListener).
package org.welmero.listener;

import java.util.List;

import org.welmero.bean.ActivationBean;
import org.welmero.bean.RemoteConfigUpdateBean;

public interface NeptuneListener {
    void onActivateSuccess(ActivationBean activationBean);

    void onFileUpdate(String fileName, String filePath);

    void onRemoteConfigUpdate(RemoteConfigUpdateBean bean);

    void onRemoteGlobalConfigUpdate(List<String> list);
}
