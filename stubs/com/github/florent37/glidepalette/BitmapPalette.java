// Stand-in for glidepalette's BitmapPalette (not served here): the callback that takes a palette.
package com.github.florent37.glidepalette;

import androidx.palette.graphics.Palette;

public class BitmapPalette {
    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }
}
