/*
 * Application subclass holding app-wide state: a static instance set in onCreate, the latest
 * MainActivity and one Volley request queue shared by every request. getAppContext dereferences
 * that instance, so it throws NullPointerException if called before onCreate runs.
 */
package pro.rennotec.onevpnandroid.manager;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import pro.rennotec.onevpnandroid.controller.MainActivity;

public class AppManager extends Application {
    private static AppManager instance;

    private RequestQueue requestQueue;
    private MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppManager getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Created on first use from the application context, so the queue holds no activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
