/*
 * Callback that receives a request identifier together with its string result payload.
 */
package remote;

public interface ResultCallback {
    void onResult(String requestId, String payload);
}
