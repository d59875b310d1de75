package com.lanvavik.browser.geolocation;

import android.view.View;

import com.lanvavik.browser.utils.UiUtils;

/**
 * Click handler that grants location access to the prompt's origin and closes the dialog.
 */
public final class GeolocationPrompt$1 implements View.OnClickListener {
    final GeolocationPrompt prompt;
    public GeolocationPrompt$1(GeolocationPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        GeolocationPrompt.respond(prompt, true);
        UiUtils.dismissDialogSafely(prompt.dialog);
    }
}
