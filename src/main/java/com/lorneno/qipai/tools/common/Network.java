/*
 * Reports network state from ConnectivityManager: the type of the active connection as an enum,
 * and whether the Wi-Fi network in particular is connected.
 */
package com.lorneno.qipai.tools.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {
    //网络类型的判断

    public static NetType currentNetwork(Context context)
    {

        ConnectivityManager cm = (ConnectivityManager) context

                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetType myNetType ;

        // A null result means no active network, which maps to NONE.
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null) {


            // Any active type other than Wi-Fi or mobile, such as Ethernet, is also reported as
            // NONE.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            	myNetType = NetType.WIFI;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            	myNetType = NetType.MOBILE;
            } else
            	myNetType = NetType.NONE;

        } else {
        	myNetType = NetType.NONE;
        }


        return myNetType;

}


    public static enum NetType {

        WIFI, MOBILE, NONE;

    }

    /**
     * 网络连接情况
     * @param context
     * @return
     */
    public static boolean isWIFIConnected(Context context){

        ConnectivityManager cm= (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Asks about Wi-Fi specifically, whatever network is active. A null result, as on devices
        // without Wi-Fi, counts as not connected.
        NetworkInfo networkinfo=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if(networkinfo==null||!networkinfo.isConnected()){

            return false;
        }else{

            return true;

        }
    }

}
