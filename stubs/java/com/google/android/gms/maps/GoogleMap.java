// Stand-in for Google Maps' GoogleMap (the map renderer is not rebuilt): it keeps the camera's
// position; an animated move ends on the main looper's next turn and then calls its callback.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private CameraPosition position = new CameraPosition(new LatLng(0, 0));

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                position = new CameraPosition(update.target);
                // A null callback throws here; the library accepts none.
                callback.onFinish();
            }
        });
    }
}
