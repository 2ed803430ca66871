// Stand-in for the ping library's result (not served), under the release build's names: d = time taken in ms, 0 on no reply.
package com.a.a.a;

public class a {
    public float d;
}
