/*
 * Listens for Wi-Fi network state broadcasts and asks AutoRemoteHelper to check device versions
 * only when the attached network info reports a fully connected state; states such as connecting
 * or disconnected are ignored.
 */
package com.fenvolia.autoremote.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;

import com.fenvolia.autoremote.AutoRemoteHelper;

public class BroadcastReceiverWifiStateChanged  extends BroadcastReceiver{
	 @Override
	 public void onReceive(final Context context, Intent intent) {
		 NetworkInfo networkInfo = intent.getParcelableExtra (WifiManager.EXTRA_NETWORK_INFO);
	     DetailedState detailedState = networkInfo.getDetailedState();
	     if(detailedState == DetailedState.CONNECTED) {
	    	 AutoRemoteHelper.checkDeviceVersions(context);	    	 
	     }
	     
	 }

}
