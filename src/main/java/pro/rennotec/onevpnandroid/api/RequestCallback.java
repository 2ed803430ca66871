/*
 * Receives raw response data on success, or an ApiException on failure.
 */
package pro.rennotec.onevpnandroid.api;

public interface RequestCallback {
    void onSuccess(Object data);

    void onFailed(ApiException exception);
}
