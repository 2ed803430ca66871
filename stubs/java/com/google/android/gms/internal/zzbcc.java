// Stand-in for Play services' internal API connection manager (Play services are not rebuilt): it
// holds the lock and the sign-in client that zzbcl uses, takes a failed connection while it has
// another one to try, and records what it was asked to do.
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

class zzbcc {
    static final class SignInClient {
        zzbcj callbacks;

        void zza(zzbcj callbacks) {
            this.callbacks = callbacks;
        }
    }

    final ReentrantLock zzaCv = new ReentrantLock();
    final SignInClient zzaDh = new SignInClient();
    final ArrayList<Object> calls = new ArrayList<>();
    int connectionsLeft;

    static boolean access$1600(zzbcc manager, ConnectionResult result) {
        return manager.connectionsLeft > 0;
    }

    static void access$1100(zzbcc manager, ConnectionResult result) {
        manager.calls.add(result);
    }

    void zzpZ() {
        calls.add("clean up");
    }

    void zzpX() {
        connectionsLeft--;
        calls.add("connect next");
    }
}
