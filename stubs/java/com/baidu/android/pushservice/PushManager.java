// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager (not served). No push server is
// reached: startWork only notes the app that started push work; deliverMessage plays the push service's part
// (tests call it): it hands a message to that app the way the SDK does, as a broadcast with ACTION_MESSAGE to
// the app's declared PushMessageReceiver, and drops it while no app has started push work.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static volatile Context started;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = context.getApplicationContext();
    }

    /** Hands a message to the app that started push work; false when none has. */
    public static boolean deliverMessage(String message) {
        Context app = started;
        if (app == null) {
            return false;
        }
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message));
        return true;
    }
}
