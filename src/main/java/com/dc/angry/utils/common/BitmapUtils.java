package com.dc.angry.utils.common;

import android.graphics.Bitmap;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Scales the bitmap down, keeping its aspect, until its pixels take at most maxBytes.
     */
    public static Bitmap scaleBimapToBytes(Bitmap source, int maxBytes) {
        int bytes = source.getByteCount();
        if (bytes <= maxBytes) return source;
        double scale = Math.sqrt((double) maxBytes / bytes);
        int width = Math.max(1, (int) (source.getWidth() * scale));
        int height = Math.max(1, (int) (source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
