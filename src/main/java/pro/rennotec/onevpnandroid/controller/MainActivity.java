/*
 * Main screen: it shows IP details from a lookup, centres a map on their point and opens the
 * server list. onCreate registers the activity with AppManager, starts ads, binds views and asks
 * StaticManager for the details through an IPDetailsCallback holding this activity; that answer
 * arrives later, after onCreate returns. Package-visible fields and the static helpers let classes
 * in this package, such as LocationPinCallback, change the screen. The MapView gets each lifecycle
 * call forwarded, and onResume rereads VpnManager's chosen location so a choice made in the server
 * list shows on return.
 */
package pro.rennotec.onevpnandroid.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

import pro.rennotec.onevpnandroid.R;
import pro.rennotec.onevpnandroid.manager.AdManager;
import pro.rennotec.onevpnandroid.manager.AppManager;
import pro.rennotec.onevpnandroid.manager.StaticManager;
import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.rennotec.onevpnandroid.object.Location;

public class MainActivity extends BaseActivity {
    // The last IP details the lookup gave
    Map<String, Object> ipDetails;

    View locationPin;
    private View loadingView;
    private TextView ipDetailsText;
    private Button locationButton;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // AppManager keeps only the latest activity set here, replacing any earlier one.
        AppManager.getInstance().setMainActivity(this);
        AdManager.getInstance().adInit();

        mapView = (MapView) findViewById(R.id.map_view);
        // MapView must receive onCreate before it can draw.
        mapView.onCreate(savedInstanceState);
        locationPin = findViewById(R.id.location_pin);
        loadingView = findViewById(R.id.loading);
        ipDetailsText = (TextView) findViewById(R.id.ip_details_text);
        locationButton = (Button) findViewById(R.id.location_button);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ServerListActivity.class));
            }
        });

        StaticManager.getInstance().getIPAdderss(new IPDetailsCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        Location currentLocation = VpnManager.getInstance().getCurrentLocation();
        // Null means nothing has been chosen yet and shows the choose_location text; otherwise the
        // label is the location's localized name, e.g. "Taipei".
        locationButton.setText(currentLocation == null ? getString(R.string.choose_location) : currentLocation.getLocalizedName());
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity is, and in onDestroy it is destroyed before the
        // activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    // Ends the loading state
    static void hideLoadingView(MainActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
    }

    static void setIPDetailsText(MainActivity activity, String ipDetailsString) {
        activity.ipDetailsText.setText(ipDetailsString);
    }

    // Centres the map on the point; the callback runs when the map has moved
    void updateMapLocation(final double lat, final double lng, final GoogleMap.CancelableCallback callback) {
        // getMapAsync waits until the map is ready, so the camera move may start after this method
        // returns.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)), callback);
            }
        });
    }
}
