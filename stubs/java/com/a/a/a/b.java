// Stand-in for the ping library's pinger (not served), under the release build's names: it times
// a reachability check of the address.
package com.a.a.a;

import java.io.IOException;
import java.net.InetAddress;

public class b {
    public static a a(InetAddress address, int timeout) {
        a result = new a();
        long start = System.nanoTime();
        try {
            if (address.isReachable(timeout)) {
                result.d = (System.nanoTime() - start) / 1e6f;
            }
        } catch (IOException e) {
            // No reply: d stays 0
        }
        return result;
    }
}
