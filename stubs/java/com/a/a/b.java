// Stand-in for the ping library's request (not served), under the release build's names:
// a = address, b = timeout in ms, c = an option the app sets off.
package com.a.a;

import java.net.InetAddress;

public class b {
    public InetAddress a;
    public int b;
    public boolean c;
}
