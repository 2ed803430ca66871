// Stand-in for Play services' internal sign-in callbacks (Play services are not rebuilt): bound to its manager.
package com.google.android.gms.internal;

final class zzbcj {
    final zzbcc zzaDp;

    zzbcj(zzbcc apiConnectionManager) {
        this.zzaDp = apiConnectionManager;
    }
}
