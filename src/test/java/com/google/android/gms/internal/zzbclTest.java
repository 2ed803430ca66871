/*
 * Checks zzbcl against the zzbcc it wraps: after onConnected(null), zzaDh.callbacks.zzaDp must be
 * the manager, and each connection failure must return with zzaCv unlocked.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.google.android.gms.common.ConnectionResult;

import java.util.Arrays;

import org.junit.Test;

public class zzbclTest {
    @Test
    public void connectingStartsSignInAndFailuresRetryOrFailUnderTheLock() {
        zzbcc manager = new zzbcc();
        zzbcl callbacks = new zzbcl(manager);

        callbacks.onConnected(null);
        assertSame(manager, manager.zzaDh.callbacks.zzaDp);

        // The manager takes the first failure (one more connection to try), not the second
        manager.connectionsLeft = 1;
        ConnectionResult first = new ConnectionResult();
        ConnectionResult second = new ConnectionResult();
        callbacks.onConnectionFailed(first);
        assertFalse(manager.zzaCv.isLocked());
        callbacks.onConnectionFailed(second);
        assertFalse(manager.zzaCv.isLocked());
        // The list is compared by equality: two recorded strings, then the second result object
        // itself; the first result never appears in it.
        assertEquals(Arrays.asList("clean up", "connect next", second), manager.calls);
    }
}
