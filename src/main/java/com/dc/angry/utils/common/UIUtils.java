/*
 * Scales a design size by the screen's longer side over 1280, rounded, using whole-screen system
 * metrics; for example, 100 on a 1920-pixel side gives 150.
 */
package com.dc.angry.utils.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts sizes from the 1280-pixel design width to this screen's longer side.
 */
public final class UIUtils {
    private static final float DESIGN_WIDTH = 1280f;
    private static final UIUtils INSTANCE = new UIUtils();

    private UIUtils() {
    }

    public static UIUtils getUIUtils() {
        return INSTANCE;
    }

    public int getWidth(int designPx) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(designPx * Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH);
    }
}
