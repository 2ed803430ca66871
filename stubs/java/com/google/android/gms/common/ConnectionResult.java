// Stand-in for Play services' ConnectionResult (Play services are not rebuilt).
package com.google.android.gms.common;

public final class ConnectionResult {
}
