/*
 * Turns a view's hardware layer on or off and skips the change when a hardware layer is already in
 * place.
 */
package org.uma.graphics.layer;

import android.graphics.Rect;
import android.view.View;

/**
 * Convenience utils to manage hardware graphics layers.
 */
public final class ViewLayerUtils {

  public static void setHardwareLayer(View view, boolean isHardwareAccelerated) {
    // Null views are ignored. Turning the layer off always calls setLayerType.
    if (view != null && (!isHardwareAccelerated || view.getLayerType() != View.LAYER_TYPE_HARDWARE)) {
      view.setLayerType(!isHardwareAccelerated ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_HARDWARE, null);
    }
  }

  private static final Rect scratchRect = new Rect();
}
