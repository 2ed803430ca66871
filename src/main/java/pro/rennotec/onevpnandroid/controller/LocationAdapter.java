/*
 * Feeds a RecyclerView with server locations for ServerListActivity, one row per Location in the
 * list the activity assigns. Each bound row shows the localized name, an icon loaded with Glide
 * and the latency in milliseconds. A status icon and label colour are picked from latency
 * thresholds. The row whose name matches VpnManager's current location gets a gray background. Row
 * taps are passed by position to the ItemClickListener the activity sets.
 */
package pro.rennotec.onevpnandroid.controller;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.net.URL;
import java.util.ArrayList;

import pro.rennotec.onevpnandroid.R;
import pro.rennotec.onevpnandroid.manager.AppManager;
import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.rennotec.onevpnandroid.object.Location;

public final class LocationAdapter extends RecyclerView.Adapter {


    /**
     * Assigned directly by ServerListActivity once locations load; while it is null the adapter
     * reports zero items, so no row is bound.
     */
    ArrayList<Location> locations;
    private ServerListActivity activity;

    /**
     * Set by the activity after construction; taps are ignored while it is null.
     */
    ItemClickListener itemClickListener;

    /**
     * Caches the row's child views once per inflated item, so binding does not repeat findViewById
     * for recycled rows.
     */
    public static final class ServerViewHolder extends RecyclerView.ViewHolder {

        public final TextView locationView;
        public final ImageView iconView;
        public final TextView pingLabel;
        public final ImageView goodStatusView;
        public final ImageView badStatusView;
        public final ImageView normalStatusView;
        public final ImageView unknownStatusView;
        public final View rootView;

        public ServerViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            iconView = (ImageView)itemView.findViewById(R.id.server_icon);
            locationView = (TextView)itemView.findViewById(R.id.server_location);
            goodStatusView = (ImageView)itemView.findViewById(R.id.server_status_good);
            badStatusView = (ImageView)itemView.findViewById(R.id.server_status_bad);
            normalStatusView = (ImageView)itemView.findViewById(R.id.server_status_normal);
            unknownStatusView = (ImageView)itemView.findViewById(R.id.server_status_unknown);
            pingLabel = (TextView)itemView.findViewById(R.id.server_ping_label);
        }
    }

    public LocationAdapter(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which lets the RecyclerView be attached before the first
        // load completes.
        return locations == null ? 0 : locations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            // 101 is the only type that getItemViewType returns; any other type would leave
            // viewHolder null.
            case 101: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_server, parent, false);
                viewHolder = new ServerViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ServerViewHolder serverViewHolder = (ServerViewHolder)viewHolder;

        // Read on every bind, so a rebind after notifyDataSetChanged picks up a newly selected
        // location.
        Location currentLocation = VpnManager.getInstance().getCurrentLocation();

        Location location = locations.get(position);
        String name = location.getLocalizedName();
        // The cast drops the fraction, so a latency of 250.9 shows as "250ms" and falls in the
        // 200–300 band.
        int latency = (int)location.getLatency();

        // +++ View initialize +++
        if (currentLocation != null && currentLocation.getName().equals(location.getName())) {
            // The match is by name rather than object identity, because the current location and
            // the list entries can be separate instances.
            serverViewHolder.rootView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            serverViewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Set icon

        // Reset existing image
        serverViewHolder.iconView.setImageDrawable(null);

        // Set new image, only when running on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RequestManager requestManager = Glide.with(activity);
            URL url = location.getIcon();
            requestManager.from(URL.class).load(url).centerCrop().into(serverViewHolder.iconView);
        }

        serverViewHolder.locationView.setText(name);

        serverViewHolder.pingLabel.setText(String.valueOf(latency) + "ms");

        // +++ Render look based on status +++
        // Hide icons
        serverViewHolder.badStatusView.setVisibility(View.GONE);
        serverViewHolder.normalStatusView.setVisibility(View.GONE);
        serverViewHolder.goodStatusView.setVisibility(View.GONE);
        serverViewHolder.unknownStatusView.setVisibility(View.GONE);


        // The bounds are strict: 301 is bad, 300 and 201 are normal, 200 and 1 are good, and 0 or
        // less is unknown.
        if (latency > 300) { // Bad
            serverViewHolder.badStatusView.setVisibility(View.VISIBLE);
            serverViewHolder.pingLabel.setTextColor(ContextCompat.getColor(AppManager.getAppContext(), R.color.colorSlow));
        } else if (latency > 200) { // Normal
            serverViewHolder.normalStatusView.setVisibility(View.VISIBLE);
            serverViewHolder.pingLabel.setTextColor(ContextCompat.getColor(AppManager.getAppContext(), R.color.colorMedium));
        } else if (latency > 0) { // Good
            serverViewHolder.goodStatusView.setVisibility(View.VISIBLE);
            serverViewHolder.pingLabel.setTextColor(ContextCompat.getColor(AppManager.getAppContext(), R.color.colorFast));
        } else { // Unknown
            serverViewHolder.unknownStatusView.setVisibility(View.VISIBLE);
            serverViewHolder.pingLabel.setTextColor(ContextCompat.getColor(AppManager.getAppContext(), R.color.colorPrimaryDark));
            // This overrides the "0ms" text set above, so an unmeasured latency is not shown as a
            // real value.
            serverViewHolder.pingLabel.setText("---");
        }

        // ---- Render look based on status ----

        serverViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is the one captured at bind time, and the listener uses it to
                    // index the activity's own locations list.
                    itemClickListener.onItemClick(position);
                }
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the constant must match the case in
        // onCreateViewHolder.
        return 101;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
