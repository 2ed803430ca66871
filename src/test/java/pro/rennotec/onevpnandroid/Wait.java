package pro.rennotec.onevpnandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

// Runs the main looper, where Volley's answers and the app's broadcasts arrive, until the condition holds (10 s at most)
public final class Wait {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // A 10 s deadline, so a condition that never holds fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives Volley's background threads time to deliver.
            Thread.sleep(5);
        }
        // Checked once more after the deadline, so a late success still passes.
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }
}
