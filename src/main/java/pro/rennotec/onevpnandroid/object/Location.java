/*
 * Describes a VPN location, with its servers, icon, coordinates, access level and localized names.
 * startPing pings every server on a background thread, averages the results into latency and then
 * broadcasts VPN_SERVER_LATENCY_CHANGED with the location name, so listeners read getLatency after
 * that broadcast. getBestVpnServer picks one of the same servers at random.
 */
package pro.rennotec.onevpnandroid.object;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;

import pro.rennotec.onevpnandroid.R;
import pro.rennotec.onevpnandroid.manager.AppManager;
import pro.rennotec.onevpnandroid.manager.UtilManager;

public class Location {
    private String name;
    private Localizable localizable;
    private String displayName;
    private URL icon;
    private Coordinate geo;
    private ArrayList<VpnServer> vpnServers;


    // 위치의 ping 평균 응답시간 (측정 전에는 -1)
    private double latency= -1;
    private boolean isCachedLocation;



    /**
     * Gson maps the JSON key access and its values public and restricted onto this enum, and
     * toString gives back the same lowercase text.
     */
    @SerializedName("access")
    private Access access;
    public enum Access {
        @SerializedName("public")
        Public("public"),
        @SerializedName("restricted")
        Restricted("restricted");

        private final String text;

        Access(String text) {
            this.text = text;
        }

        @Override
        public final String toString() {
            return text;
        }
    }



    /**
     * The only constructor is private, so outside this class instances only come from reflection
     * such as Gson deserialization.
     */
    private Location() {

    }

    /**
     * Returns null when the server list is null or empty; otherwise nextInt(size) yields an index
     * from 0 to size - 1, so each server is equally likely.
     */
    public VpnServer getBestVpnServer() {
        // vpnServer 중 하나를 무작위로 선택한다.
        VpnServer bestVpnServer = null;

        if (this.vpnServers != null && vpnServers.size() > 0) {
            Random r = UtilManager.getInstance().getRandomGenerator();
            bestVpnServer = this.vpnServers.get(r.nextInt(vpnServers.size()));

        }
        return bestVpnServer;
    }

    public void startPing() {

        // 1. vpnServer latency 값들 모두 가져와
        // 2. latency -1 값(실패)은 999로 계산해서 평균을 구함

        if (this.getVpnServers() != null && this.getVpnServers().size() > 0) {

            // Each getLatency call blocks on a network ping, so the whole pass runs off the
            // calling thread; servers are pinged one after another, and latency keeps its previous
            // value until the pass ends.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    double averageLatency = -1;

                    double latencyTotal = 0;
                    double count = 0;
                    ArrayList<Double> latencies = new ArrayList<>();
                    for (VpnServer vpnServer : Location.this.getVpnServers()) {
                        latencies.add(vpnServer.getLatency());

                    }

                    // A failed ping counts as 999 instead of being skipped, so one failure raises
                    // the average: servers at 40 and -1 give (40 + 999) / 2 = 519.5.
                    for (Double latency : latencies) {
                        if (latency == -1) {
                            latency = 999d;
                        }
                        latencyTotal += latency;
                        count = count + 1;
                    }

                    // count equals the number of servers, so this is the plain mean with failures
                    // included.
                    if (latencyTotal > 0) {
                        averageLatency = (latencyTotal / count);
                    }

                    // Stored before the broadcast below, which carries only the location name, so
                    // receivers must look the value up through getLatency.
                    Location.this.setLatency(averageLatency);

                    // 3. 브로드캐스트 송신
                    Context context = AppManager.getInstance().getApplicationContext();

                    // The extra key comes from a string resource and the value is this location's
                    // name, which is how receivers tell which location changed.
                    Intent serverLatencyChangedIntent = new Intent(Location.VPN_SERVER_LATENCY_CHANGED);

                    // latency가 바뀐 위치의 이름을 extra로 보냄
                    serverLatencyChangedIntent.putExtra(

                            context.getString(R.string.location_intent_latency),
                            Location.this.getName()
                    );

                    AppManager.getInstance().sendBroadcast(serverLatencyChangedIntent);


                }
            });

        } else {
            // vpn 서버가 없으면 999로 설정
            this.setLatency(999);


            // Without servers no thread is started: latency becomes 999 and the same broadcast is
            // sent at once on the caller's thread.
            Context context = AppManager.getInstance().getApplicationContext();

            Intent serverLatencyChangedIntent = new Intent(Location.VPN_SERVER_LATENCY_CHANGED);

            // latency가 바뀐 위치의 이름을 extra로 보냄
            serverLatencyChangedIntent.putExtra(

                    context.getString(R.string.location_intent_latency),
                    this.getName()
            );

            AppManager.getInstance().sendBroadcast(serverLatencyChangedIntent);


        }
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<VpnServer> getVpnServers() {
        return this.vpnServers;
    }



    // getter setter
    public Access getAccess() {
        return access;
    }

    public void setAccess(Access access) {
        this.access = access;
    }

    public Coordinate getGeo() {
        return geo;
    }

    public void setGeo(Coordinate geo) {
        this.geo = geo;
    }

    public URL getIcon() {
        return icon;
    }

    public void setIcon(URL icon) {
        this.icon = icon;
    }

    public Localizable getLocalizable() {
        return localizable;
    }

    public void setLocalizable(Localizable localizable) {
        this.localizable = localizable;
    }

    /**
     * localizable is dereferenced without a check, so it must be set before this is called;
     * displayString reads the current locale again on each call.
     */
    public String getLocalizedName() {
        localizable.displayString();

        if (localizable.displayString() != null) {
            // 현재 언어에 해당하는 값이 있으면 사용
            return localizable.displayString();

        } else {
            // 없으면 displayName 리턴
            return this.displayName;
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setCachedLocation(boolean cachedLocation) {
        isCachedLocation = cachedLocation;
    }

    public boolean isCachedLocation() {
        return isCachedLocation;
    }

    public double getLatency() {
        return latency;
    }

    public void setLatency(double latency) {
        this.latency = latency;
    }

    public void setVpnServers(ArrayList<VpnServer> vpnServers) {
        this.vpnServers = vpnServers;
    }




    // latency 변경 브로드캐스트 액션
    public static final String VPN_SERVER_LATENCY_CHANGED = "VPN_SERVER_LATENCY_CHANGED";
}
