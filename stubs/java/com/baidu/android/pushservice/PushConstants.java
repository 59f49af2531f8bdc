// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushConstants (not served): the login type the
// app starts push work with, and the action and extra of the broadcast that hands a message to the app.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
}
