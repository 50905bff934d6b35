// Stand-in for Google Mobile Ads (not served by any open registry): fill switch of this stand-in.
package com.google.android.gms.ads;

/** Every ad load answers "no fill" unless a test's own call turns filling on. */
public final class TestAds {
    private static boolean fill = false;

    private TestAds() {}

    public static void setFill(boolean value) {
        fill = value;
    }

    public static boolean isFill() {
        return fill;
    }
}
