/*
 * Shows every VPN server location from VpnManager in a pull-to-refresh list. Choosing a row makes
 * that location current and closes the screen. Latency broadcasts received while the screen is
 * resumed redraw the rows. A banner ad is requested once on creation.
 */
package pro.rennotec.onevpnandroid.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import pro.rennotec.onevpnandroid.R;
import pro.rennotec.onevpnandroid.api.ApiException;
import pro.rennotec.onevpnandroid.api.ListResultCallback;
import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.rennotec.onevpnandroid.object.Location;

public class ServerListActivity extends BaseActivity {
    private static String TAG = "ServerListActivity";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LocationAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so a tapped position indexes the exact
     * entries being displayed.
     */
    private ArrayList<Location> locations;

    // Refreshes the rows when a location's latency changes
    private final BroadcastReceiver latencyChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Used both for the first load and for swipe-to-refresh, and it replaces the list wholesale
     * each time.
     */
    private void loadLocations() {
        VpnManager.getInstance().getAllLocations(new ListResultCallback<Location>() {
            @Override
            public void onResult(final ArrayList<Location> result, ApiException exception) {
                // A null result changes nothing, leaving the old list on screen and the refresh
                // indicator spinning.
                if (result != null) {
                    locations = result;
                    // The adapter's field is set before the notify call, because the adapter reads
                    // its list only during that redraw.
                    adapter.locations = locations;
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);

        // Init toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Init layouts
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLocations();
            }
        });

        recyclerView = (RecyclerView)refreshLayout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        // Init adapter
        adapter = new LocationAdapter(this);
        adapter.itemClickListener = new LocationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Location currentLocation = VpnManager.getInstance().getCurrentLocation();
                Location selectedLocation = locations.get(position);

                // The current location is replaced only when the names differ, so tapping the
                // already selected server keeps the existing current location.
                if (currentLocation == null || !currentLocation.getName().equals(selectedLocation.getName())) {
                    VpnManager.getInstance().setCurrentLocation(selectedLocation);
                }

                // The screen closes whether or not the selection changed.
                finish();
            }
        };

        recyclerView.setAdapter(adapter);

        // Runs after setAdapter so the result can update an adapter that is already attached.
        loadLocations();

        // Load Ad
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
        .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(latencyChangedReceiver, new IntentFilter(Location.VPN_SERVER_LATENCY_CHANGED));
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause pairs with the registration in onResume; each resume
        // registers again.
        unregisterReceiver(latencyChangedReceiver);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
