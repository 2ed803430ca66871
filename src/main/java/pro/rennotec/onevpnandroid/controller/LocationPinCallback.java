/*
 * Shows or hides MainActivity's location pin when a map camera move it is given to finishes or is
 * cancelled. It reaches the activity through the IPDetailsCallback it is built with.
 */
package pro.rennotec.onevpnandroid.controller;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

// Marks the IP details' point once the map has moved there
final class LocationPinCallback implements GoogleMap.CancelableCallback {
    final IPDetailsCallback ipDetailsCallback;

    LocationPinCallback(IPDetailsCallback ipDetailsCallback) {
        this.ipDetailsCallback = ipDetailsCallback;
    }

    @Override
    public final void onFinish() {
        this.ipDetailsCallback.mainActivity.locationPin.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCancel() {
        // INVISIBLE, not GONE, so the pin keeps its space in the layout.
        this.ipDetailsCallback.mainActivity.locationPin.setVisibility(View.INVISIBLE);
    }
}
