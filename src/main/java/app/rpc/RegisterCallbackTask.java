/*
 * Task bound to a RemoteHost: execute fetches the host's service, throwing NullPointerException if
 * it is absent, and registers the callback there; onCancelled instead gives the callback null.
 */
package app.rpc;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class RegisterCallbackTask extends BaseRemoteTask {
	final RemoteHost owner;
	final ResultCallback callback;

	RegisterCallbackTask(RemoteHost remoteHost, ResultCallback resultCallback) {
		super(remoteHost, true);
		this.owner = remoteHost;
		this.callback = resultCallback;
	}

	@Override
	final void execute() throws RemoteException {
		((RemoteService) Preconditions.checkNotNull(RemoteHost.getService(this.owner))).registerCallback(this.callback);
	}

	@Override
	protected final void onCancelled() {
		this.callback.onResult(null);
	}
}
