/*
 * Asks the user about a web page's permission request through one ConfirmDialog that is built once
 * in the constructor. setShareData stores the request, shows its origin and opens the dialog.
 * Accept grants every resource the page asked for, while decline and a back-key cancel both deny,
 * and each button closes the dialog first.
 */
package com.lanvavik.browser.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.PermissionRequest;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.utils.UiUtils;

public final class PermissionDialog {
    ConfirmDialog dialog;
    Context context;
    /**
     * Null until setShareData runs; the button and cancel handlers read it, so they expect a
     * request to have been set. A later call replaces it.
     */
    PermissionRequest request;

    public PermissionDialog(Context context, boolean isiCon) {
        this.context = context;
        dialog = new ConfirmDialog(this.context, isiCon);
        dialog.setPositiveButton(R.string.common_accept, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiUtils.dismissDialogSafely(dialog);
                // Grants the request's full resource list; no subset is offered.
                request.grant(request.getResources());
                UiUtils.dismissDialogSafely(dialog);
            }
        });
        dialog.setNegativeButton(R.string.common_decline, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiUtils.dismissDialogSafely(dialog);
                request.deny();
                UiUtils.dismissDialogSafely(dialog);
            }
        });
        // Closed with back, the prompt denies as its decline button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                request.deny();
            }
        });
        dialog.initLayout();
    }

    /**
     * Shows the prompt for this request, naming the page that asks.
     */
    public void setShareData(PermissionRequest request) {
        this.request = request;
        dialog.setMessage(String.valueOf(request.getOrigin()));
        UiUtils.showDialogSafely(dialog);
    }

    public ConfirmDialog getDialog() {
        return dialog;
    }
}
