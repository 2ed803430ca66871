/*
 * Receives one typed result together with any ApiException.
 */
package pro.rennotec.onevpnandroid.api;

public abstract class ResultCallback<T> {
    public abstract void onResult(T result, ApiException exception);
}
