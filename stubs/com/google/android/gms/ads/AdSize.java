// Stand-in for the ads SDK's AdSize: a width and height in dp, pixel sizes from the display metrics.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isFullWidth() { return width == FULL_WIDTH; }
    public boolean isAutoHeight() { return height == AUTO_HEIGHT; }

    public int getWidthInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return width == FULL_WIDTH ? dm.widthPixels : Math.round(width * dm.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // AUTO_HEIGHT always gives 50 dp here, whereas the Google Mobile Ads SDK picks 32, 50 or
        // 90 dp from the screen height.
        return height == AUTO_HEIGHT ? Math.round(50 * dm.density) : Math.round(height * dm.density);
    }

    @Override public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override public int hashCode() { return 31 * width + height; }

    @Override public String toString() {
        return (width == FULL_WIDTH ? "FULL" : String.valueOf(width)) + "x" + (height == AUTO_HEIGHT ? "AUTO" : String.valueOf(height));
    }
}
