package pro.rennotec.onevpnandroid.controller;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

// Marks the IP details' point once the map has moved there
final class MainActivityClosure8x1 implements GoogleMap.CancelableCallback {
    final MainActivityClosure8 closure;

    MainActivityClosure8x1(MainActivityClosure8 closure) {
        this.closure = closure;
    }

    @Override
    public final void onFinish() {
        this.closure.mainActivity.locationPin.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCancel() {
        this.closure.mainActivity.locationPin.setVisibility(View.INVISIBLE);
    }
}
