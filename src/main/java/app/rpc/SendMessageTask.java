/*
 * Task bound to a RemoteHost whose execute fetches the host's service, throwing
 * NullPointerException when absent, and sends the message with the inherited listener.
 */
package app.rpc;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class SendMessageTask extends BaseRemoteTask {
	final RemoteHost owner;
	final String message;

	SendMessageTask(RemoteHost remoteHost, String message) {
		super(remoteHost, true);
		this.owner = remoteHost;
		this.message = message;
	}

	@Override
	final void execute() throws RemoteException {
		((RemoteService) Preconditions.checkNotNull(RemoteHost.getService(this.owner))).sendMessage(this.message, this.listener);
	}
}
