/*
 * Wraps a Play Services AdSize, so dimensions, pixel conversion, equality and hashing all come
 * from the wrapped object, and adds size matching of its own. The preset constants are built from
 * fixed dimensions, and FLUID is built from the FULL_WIDTH and AUTO_HEIGHT markers. isCloseTo
 * tests one size against a tolerance window, and findBestSize passes each candidate through that
 * test before ranking the survivors by area.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class AdSizeCompat {
    public boolean isFluid() {
        return false;
    }

    public static final int AUTO_HEIGHT = -2;

    public static final int FULL_WIDTH = -1;

    public static final int BANNER_HEIGHT = 50;

    public static final int LEADERBOARD_HEIGHT = 90;

    public static final int MIN_SIZE = 32;

    @RecentlyNonNull
    public static final AdSizeCompat FLUID;

    @RecentlyNonNull
    public static final AdSizeCompat BANNER = new AdSizeCompat(320, BANNER_HEIGHT, "");

    @RecentlyNonNull
    public static final AdSizeCompat MEDIUM_RECTANGLE = new AdSizeCompat(300, 250, "");

    @RecentlyNonNull
    public static final AdSizeCompat FULL_BANNER = new AdSizeCompat(468, 60, "");

    @RecentlyNonNull
    public static final AdSizeCompat LEADERBOARD = new AdSizeCompat(728, LEADERBOARD_HEIGHT, "");

    @RecentlyNonNull
    public static final AdSizeCompat WIDE_SKYSCRAPER = new AdSizeCompat(160, 600, "");

    static {
        // FLUID is final, so it must be assigned exactly once here, before the class finishes
        // loading.
        FLUID = new AdSizeCompat(FULL_WIDTH, AUTO_HEIGHT, "");
    }

    public int getHeight() {
        return adSize.getHeight();
    }

    public int getHeightInPixels(@RecentlyNonNull Context context) {
        return adSize.getHeightInPixels(context);
    }

    public int getWidth() {
        return adSize.getWidth();
    }

    public int getWidthInPixels(@RecentlyNonNull Context context) {
        return adSize.getWidthInPixels(context);
    }

    public boolean isAutoHeight() {
        return adSize.isAutoHeight();
    }

    // True when both dimensions lie between 0.8x and 1.25x of this size.
    public boolean isCloseTo(int otherWidth, int otherHeight) {
        int width = getWidth();
        int height = getHeight();
        // Example: for BANNER (320x50), widths 256 to 400 and heights 40 to 62.5 pass, so 300x50
        // is close but FULL_BANNER at 468x60 is not.
        if (otherWidth <= width * 1.25F && otherWidth >= width * 0.8F) {
            if (otherHeight <= 1.25F * height && otherHeight >= height * 0.8F)
                return true;
        }
        return false;
    }

    public boolean isFullWidth() {
        return adSize.isFullWidth();
    }

    // Among the close sizes, picks the one whose area ratio to this size is nearest to 1.
    @RecentlyNonNull
    public AdSizeCompat findBestSize(@RecentlyNonNull AdSizeCompat... candidates) {
        // Null is returned here and also when no candidate is close enough.
        if (candidates == null)
            return null;
        int width = getWidth();
        int height = getHeight();
        AdSizeCompat bestSize = null;
        float bestRatio = 0.0F;
        int index = 0;
        while (index < candidates.length) {
            AdSizeCompat candidate = candidates[index];
            int candidateWidth = candidate.getWidth();
            int candidateHeight = candidate.getHeight();
            if (isCloseTo(candidateWidth, candidateHeight)) {
                // The area ratio is folded into (0,1] so larger and smaller sizes compete evenly:
                // against 320x50 (area 16000), 300x50 gives 0.9375, while 350x60 gives
                // 21000/16000, inverted to about 0.762, so 300x50 wins.
                float ratio = (float) (candidateWidth * candidateHeight) / (width * height);
                if (ratio > 1.0F)
                    ratio = 1.0F / ratio;
                // The strict comparison keeps the earliest candidate on ties, and a zero-area
                // candidate never beats the starting value of 0.
                if (ratio > bestRatio) {
                    bestRatio = ratio;
                    bestSize = candidate;
                }
            }
            index++;
        }
        return bestSize;
    }

    @Override
    public int hashCode() {
        return adSize.hashCode();
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return adSize.toString();
    }

    @Override
    public boolean equals(@RecentlyNonNull Object other) {
        // Two wrappers around equal AdSize values are equal and hash alike.
        if (!(other instanceof AdSizeCompat))
            return false;
        return adSize.equals(((AdSizeCompat) other).adSize);
    }

    private final AdSize adSize;

    /**
     * The name argument is accepted but not stored.
     */
    private AdSizeCompat(int width, int height, String name) {
        this(new AdSize(width, height));
    }

    public AdSizeCompat(int width, int height) {
        this(new AdSize(width, height));
    }

    public AdSizeCompat(@RecentlyNonNull AdSize adSize) {
        this.adSize = adSize;
    }
}
