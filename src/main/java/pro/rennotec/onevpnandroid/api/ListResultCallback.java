/*
 * Receives a list result, or null and an exception on failure.
 */
package pro.rennotec.onevpnandroid.api;

import java.util.ArrayList;

public interface ListResultCallback<T> {
    void onResult(ArrayList<T> result, ApiException exception);
}
