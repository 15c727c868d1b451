/*
 * Receives incoming calls on the sign-in callbacks binder interface and dispatches on the
 * transaction code. Each handled code reads its arguments from the data parcel in a fixed order
 * and replies with no exception. Only code 8 forwards anything: it passes the decoded AuthResponse
 * to the subclass's onResult. Unknown codes return false.
 */
package signin.wire;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean zaa(int code, Parcel data, Parcel reply, int flags) {
        // Cases 3, 4, 6, 7 and 9 read their arguments and return true without any callback.
        switch (code) {
            case 3:
                ConnectionResult result = (ConnectionResult) zac.zaa(data, ConnectionResult.CREATOR);
                SignInResult signInResult = (SignInResult) zac.zaa(data, SignInResult.CREATOR);
                zac.zab(data);
                break;
            case 4:
                Status status = (Status) zac.zaa(data, Status.CREATOR);
                zac.zab(data);
                break;
            case 6:
                Status otherStatus = (Status) zac.zaa(data, Status.CREATOR);
                zac.zab(data);
                break;
            case 7:
                Status accountStatus = (Status) zac.zaa(data, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) zac.zaa(data, GoogleSignInAccount.CREATOR);
                zac.zab(data);
                break;
            case 9:
                final AccountListResult accountListResult = (AccountListResult) zac.zaa(data, AccountListResult.CREATOR);
                zac.zab(data);
                break;
            case 8:
                final AuthResponse authResponse = (AuthResponse) zac.zaa(data, AuthResponse.CREATOR);
                zac.zab(data);
                // onResult runs before the reply is written; if it throws, writeNoException is not
                // reached.
                onResult(authResponse);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
