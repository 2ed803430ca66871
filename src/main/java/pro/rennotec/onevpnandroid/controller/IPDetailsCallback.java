/*
 * Handles the result of an IP details lookup for MainActivity: new details replace the activity's
 * stored ipDetails, and a null result falls back to the stored ones. It then hides the loading
 * view, shows the details text and moves the map to the coordinate taken from those details.
 */
package pro.rennotec.onevpnandroid.controller;

import java.util.Map;

import pro.rennotec.onevpnandroid.api.ApiException;
import pro.rennotec.onevpnandroid.api.ResultCallback;
import pro.rennotec.onevpnandroid.manager.UtilManager;
import pro.rennotec.onevpnandroid.object.Coordinate;

final class IPDetailsCallback extends ResultCallback {
    final MainActivity mainActivity;

    IPDetailsCallback(MainActivity activity) {
        super();
        this.mainActivity = activity;  //  Capture reference to MainActivity
    }

    @Override
    public final void onResult(Object result, ApiException exception) {
        Map map = (Map) result;

        // Fall back to the last known details when no new ones arrived
        if (map != null) {
            this.mainActivity.ipDetails = map;
        } else {
            map = this.mainActivity.ipDetails;
        }

        MainActivity.hideLoadingView(this.mainActivity);
        MainActivity.setIPDetailsText(this.mainActivity,
                UtilManager.getInstance().getConnectionIPDetailsString(map));

        // After the branch above, ipDetails and map hold the same details, so the map location
        // matches the text just shown.
        Coordinate geoInfo = UtilManager.getInstance().getGeoInfo(this.mainActivity.ipDetails);
        this.mainActivity.updateMapLocation(geoInfo.getLat().doubleValue(), geoInfo.getLng().doubleValue(), new LocationPinCallback(this));
    }
}
