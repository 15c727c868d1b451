package signin.wire;

import android.os.IInterface;

/**
 * Callbacks for the sign-in service.
 */
public interface SignInCallbacks extends IInterface {
    /**
     * Called from SignInCallbacksStub for transaction code 8 only.
     */
    void onResult(AuthResponse result);
}
