/* Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): initialization status. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
