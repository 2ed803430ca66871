/*
 * Checked error from API calls, carrying an optional error code beside its message.
 */
package pro.rennotec.onevpnandroid.api;

public class ApiException extends Exception {
    /**
     * Null when the exception is built from a message alone.
     */
    private String code;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
