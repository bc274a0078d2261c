// Stand-in for Google Mobile Ads (an ad service, not served here): only what BaseAppCompat calls.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
