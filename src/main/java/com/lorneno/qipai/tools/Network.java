/*
 * Reads the device's connectivity through ConnectivityManager: it classifies the active network as
 * Wi-Fi, mobile or none, or checks whether the Wi-Fi network is connected.
 */
package com.lorneno.qipai.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**   
* @ClassName: Network.java
* @Description: 获取网络状态
*/
public class Network {
	public enum NetType {
		WIFI, MOBILE, NONE
	}

	public static NetType currentNetwork(Context context) {
		NetType type = NetType.NONE;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives NONE, and so does any network type other than Wi-Fi or mobile.
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = NetType.WIFI;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				type = NetType.MOBILE;
			} else
				type = NetType.NONE;
		} else {
			type = NetType.NONE;
		}
		return type;
	}

	public static boolean isWIFIConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// False both when the platform returns no Wi-Fi info and when Wi-Fi is not connected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
