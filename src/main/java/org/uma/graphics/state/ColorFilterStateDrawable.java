/*
 * Shows one icon in every state and tints it by multiplying with a color picked from the pressed
 * and selected states.
 */
package org.uma.graphics.state;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A drawable that toggles between a normal, pressed and selected color.  It is a
 * {@link android.graphics.drawable.StateListDrawable} that uses a multiplying color filter to
 * change visual states.
 */
public final class ColorFilterStateDrawable extends StateListDrawable {

  public ColorFilterStateDrawable(Drawable normalIcon, int normalColor, int activeColor) {
    // A single active color is used for both the pressed and selected states.
    this(normalIcon, normalColor, activeColor, activeColor);
  }

  private ColorFilterStateDrawable(Drawable icon, int normalColor, int pressedColor,
      int selectedColor) {

    this.normalColor = normalColor;
    this.pressedColor = pressedColor;
    this.selectedColor = selectedColor;
    // Every state gets the same icon, so only the filter changes the look. StateListDrawable uses
    // the first state set that matches, so the empty set must come last.
    addState(new int[]{android.R.attr.state_selected}, icon);
    addState(new int[]{android.R.attr.state_pressed}, icon);
    // Default state.
    addState(new int[]{}, icon);
  }

  @Override protected boolean onStateChange(int[] states) {
    boolean pressed = false;
    boolean selected = false;

    for (int state : states) {
      if (state == android.R.attr.state_pressed) {
        pressed = true;
      } else if (state == android.R.attr.state_selected) {
        selected = true;
      }
    }
    
    // When a view is both pressed and selected, pressed wins. Otherwise the normal color applies,
    // even with no matching state.
    if (pressed) {
      super.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
    } else if (selected) {
      super.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
    } else {
      super.setColorFilter(normalColor, PorterDuff.Mode.MULTIPLY);
    }
    return super.onStateChange(states);
  }

  /**
   * Always stateful, so the view sends it state changes and the filter updates.
   */
  @Override public boolean isStateful() {
    return true;
  }

  private int normalColor, pressedColor, selectedColor;
}
