// Stand-in for com.ta.utdid2.android.utils.StringUtils (utdid SDK, not served unobfuscated).
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
