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
        FLUID = new AdSizeCompat(FULL_WIDTH, AUTO_HEIGHT, "");
    }

    public int getHeight() {
        return adSize.getHeight();
    }

    public int getHeightInPixels(@RecentlyNonNull Context paramContext) {
        return adSize.getHeightInPixels(paramContext);
    }

    public int getWidth() {
        return adSize.getWidth();
    }

    public int getWidthInPixels(@RecentlyNonNull Context paramContext) {
        return adSize.getWidthInPixels(paramContext);
    }

    public boolean isAutoHeight() {
        return adSize.isAutoHeight();
    }

    // True when both dimensions lie between 0.8x and 1.25x of this size.
    public boolean isCloseTo(int paramInt1, int paramInt2) {
        int width = getWidth();
        int height = getHeight();
        float f1 = paramInt1;
        float f2 = width;
        if (f1 <= f2 * 1.25F && f1 >= f2 * 0.8F) {
            float f3 = paramInt2;
            float f4 = height;
            if (f3 <= 1.25F * f4 && f3 >= f4 * 0.8F)
                return true;
        }
        return false;
    }

    public boolean isFullWidth() {
        return adSize.isFullWidth();
    }

    // Among the close sizes, picks the one whose area ratio to this size is nearest to 1.
    @RecentlyNonNull
    public AdSizeCompat findBestSize(@RecentlyNonNull AdSizeCompat... paramVarArgs) {
        if (paramVarArgs == null)
            return null;
        int width = getWidth();
        int height = getHeight();
        AdSizeCompat paramAdSizeCompat = null;
        float f2 = 0.0F;
        int b = 0;
        while (b < paramVarArgs.length) {
            AdSizeCompat adSizeCompat = paramVarArgs[b];
            int i = adSizeCompat.getWidth();
            int j = adSizeCompat.getHeight();
            if (isCloseTo(i, j)) {
                float f1 = (float) (i * j) / (width * height);
                if (f1 > 1.0F)
                    f1 = 1.0F / f1;
                if (f1 > f2) {
                    f2 = f1;
                    paramAdSizeCompat = adSizeCompat;
                }
            }
            b++;
        }
        return paramAdSizeCompat;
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
    public boolean equals(@RecentlyNonNull Object paramObject) {
        if (!(paramObject instanceof AdSizeCompat))
            return false;
        AdSizeCompat adSizeCompat = (AdSizeCompat) paramObject;
        return adSize.equals(adSizeCompat.adSize);
    }

    private final AdSize adSize;

    private AdSizeCompat(int paramInt1, int paramInt2, String paramString) {
        this(new AdSize(paramInt1, paramInt2));
    }

    public AdSizeCompat(int paramInt1, int paramInt2) {
        this(new AdSize(paramInt1, paramInt2));
    }

    public AdSizeCompat(@RecentlyNonNull AdSize paramAdSize) {
        this.adSize = paramAdSize;
    }
}
