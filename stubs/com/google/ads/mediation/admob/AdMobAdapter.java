/* Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): the AdMob adapter, the key of the network extras (e.g. "npa"). */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
