package signin.wire;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * The descriptor string must stay identical to the interface name the service side uses.
 */
public abstract class SignInCallbacksStub extends o4.b_2 implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean i2(int code, Parcel data, Parcel reply, int flags) {
        // Codes 3, 4, 6, 7 and 9 only read their arguments, and only code 8 reaches onResult. Any
        // other code returns false and is left unhandled.
        switch (code) {
            case 3:
                V3.b_2 result = (V3.b_2) o4.c_2.a(data, V3.b_2.CREATOR);
                SignInResult signInResult = (SignInResult) o4.c_2.a(data, SignInResult.CREATOR);
                o4.c_2.b(data);
                break;
            case 4:
                Status status = (Status) o4.c_2.a(data, Status.CREATOR);
                o4.c_2.b(data);
                break;
            case 6:
                Status otherStatus = (Status) o4.c_2.a(data, Status.CREATOR);
                o4.c_2.b(data);
                break;
            case 7:
                Status accountStatus = (Status) o4.c_2.a(data, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) o4.c_2.a(data, GoogleSignInAccount.CREATOR);
                o4.c_2.b(data);
                break;
            case 9:
                final AccountListResult accountListResult = (AccountListResult) o4.c_2.a(data, AccountListResult.CREATOR);
                o4.c_2.b(data);
                break;
            case 8:
                final AuthResponse authResponse = (AuthResponse) o4.c_2.a(data, AuthResponse.CREATOR);
                o4.c_2.b(data);
                onResult(authResponse);
                break;
            default:
                return false;
        }
        // Every handled code gets an exception-free reply, including those that only read their
        // arguments.
        reply.writeNoException();
        return true;
    }
}
