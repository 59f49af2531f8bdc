// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushMessageReceiver (not served): the base of
// the app's push receiver; it turns the push service's message broadcast into the onMessage callback. This
// stand-in's messages carry no custom content.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (PushConstants.ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING), null);
        }
    }

    public abstract void onMessage(Context context, String message, String customContentString);
}
