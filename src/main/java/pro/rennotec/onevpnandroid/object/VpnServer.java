/*
 * Holds one server's name, address, VPN type and owning Location, and measures its latency by
 * pinging the address; Location.startPing calls getLatency for each of its servers on a background
 * thread.
 */
package pro.rennotec.onevpnandroid.object;

import com.a.a.a.a;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class VpnServer {

    private String name;
    private String address;
    private String vpnType;

    private Location location;


    // 서버 주소로 ping을 보내 응답시간을 구함
    // -1 is used to indicate a failure somewhere
    public double getLatency() {
        // Stays -1 when the host name cannot be resolved, when the ping call returns null or when
        // its d field is zero; only UnknownHostException is caught here.
        double latency = -1;
        try {
            // InetAddress.getByName may perform a blocking DNS lookup, so this must not run on the
            // main thread.
            String address = this.getAddress();
            a pingResult = com.a.a.a.b.a(InetAddress.getByName(address), 1000);
            if (pingResult != null && pingResult.d != 0.0F) {
                latency = pingResult.d;
            }
        } catch (UnknownHostException e) {
            // 주소를 찾지 못하면 -1 유지
        }
        return latency;
    }


    // getter setter
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVpnType() {
        return vpnType;
    }



    public void setVpnType(String vpnType) {
        this.vpnType = vpnType;

    }
}
