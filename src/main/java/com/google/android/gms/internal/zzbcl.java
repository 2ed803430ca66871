/*
 * Relays GoogleApiClient connection callbacks to the zzbcc instance given at construction. On
 * connect, a new zzbcj built from that instance goes to its zzaDh; on failure, the result is
 * checked and acted on while holding its zzaCv lock.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class zzbcl
implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener {
    private zzbcc zzaDp;

    zzbcl(zzbcc apiConnectionManager) {
        this.zzaDp = apiConnectionManager;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.zzaDp.zzaDh.zza(new zzbcj(this.zzaDp));
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // The lock spans the check and the calls that follow it, so they run as one step; the
        // finally block releases it even if a call throws.
        this.zzaDp.zzaCv.lock();
        try {
            // A true check runs zzpZ and then zzpX; false passes the result on instead.
            if (zzbcc.access$1600(this.zzaDp, connectionResult)) {
                this.zzaDp.zzpZ();
                this.zzaDp.zzpX();
            } else {
                zzbcc.access$1100(this.zzaDp, connectionResult);
            }
        }
        finally {
            this.zzaDp.zzaCv.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int n) {
        // Suspension is not handled here.
    }
}
