// Stand-in for Baidu Mobile Statistics' com.baidu.mobstat.StatService (not served at a fitting API):
// page analytics, which nothing reads, so the calls do nothing.
package com.baidu.mobstat;

import android.support.v4.app.Fragment;

public class StatService {
    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
