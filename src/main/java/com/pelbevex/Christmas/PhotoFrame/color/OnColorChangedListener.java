/*
 * Callback with the colour, as an ARGB int, that a picker settled on.
 */
package com.pelbevex.Christmas.PhotoFrame.color;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
