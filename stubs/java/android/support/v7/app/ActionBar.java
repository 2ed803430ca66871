// Stand-in for the Android support library's ActionBar (not served), under the release build's
// names: a(boolean) shows the Up control, a() shows the bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void a() {
        bar.show();
    }
}
