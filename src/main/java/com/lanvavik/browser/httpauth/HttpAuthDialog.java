package com.lanvavik.browser.httpauth;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.dialog.CredentialDialog;

/**
 * The credential dialog for one host and realm. Its buttons call okListener and cancelListener,
 * which may be set after construction; closing it unanswered counts as cancel.
 */
public final class HttpAuthDialog {
    public final String host;
    public final String realm;
    public final CredentialDialog dialog;
    public View.OnClickListener okListener;
    public View.OnClickListener cancelListener;
    boolean answered;

    public HttpAuthDialog(Context context, String host, String realm, boolean nightMode) {
        this.host = host;
        this.realm = realm;
        dialog = new CredentialDialog(context, nightMode);
        dialog.setTitle(context.getString(R.string.sign_in_to, host));
        dialog.setSubtitle(realm);
        dialog.setUsernameLabel();
        dialog.setPasswordLabel();
        dialog.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered && cancelListener != null) {
                    cancelListener.onClick(null);
                }
            }
        });
        dialog.updateButtonColors();
    }
}
