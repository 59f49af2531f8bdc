package com.lorneno.qipai;

import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: runs a service call and lets the main looper and the pool threads run until its broadcast arrives. */
public final class Broadcasts {
    private Broadcasts() {
    }

    /** The extras of the first broadcast on action after call runs (fails after about 10 s without one). */
    public static Bundle await(Context context, String action, Runnable call) {
        final Bundle[] got = new Bundle[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got[0] = intent.getExtras();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        try {
            call.run();
            for (int i = 0; i < 1000 && got[0] == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            context.unregisterReceiver(receiver);
        }
        assertNotNull("no broadcast " + action, got[0]);
        return got[0];
    }
}
