// Stand-in for the Android support library's AppCompatActivity (not served): the toolbar becomes
// the framework's action bar, whose Up control reaches onOptionsItemSelected with android.R.id.home.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // Never null here, unlike the library, even when there is no action bar.
        return new ActionBar(getActionBar());
    }
}
