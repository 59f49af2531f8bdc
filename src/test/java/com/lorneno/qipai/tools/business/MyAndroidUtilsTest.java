package com.lorneno.qipai.tools.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myInterface.BroadcastCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAndroidUtilsTest {

    /** 服务广播按返回码分到 1001、1002 和其他 */
    @Test
    public void handleBroadcastReturnDispatchesOnCode() {
        final StringBuilder calls = new StringBuilder();
        BroadcastCallback callback = new BroadcastCallback() {
            @Override
            public void return1001() {
                calls.append("1001;");
            }

            @Override
            public void return1002() {
                calls.append("1002;");
            }

            @Override
            public void returnOther(String code) {
                calls.append("other:").append(code).append(";");
            }
        };
        for (String code : new String[]{"1001", "1002", "1018", "网络连接超时"}) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_EXCEPTION_FLAG", code);
            MyAndroidUtils.handleBroadcastReturn(bundle, callback);
        }
        assertEquals("1001;1002;other:1018;other:网络连接超时;", calls.toString());
    }

    /** 未登录时打开登录页并拦下操作；登录后放行 */
    @Test
    public void pleaseLoginOpensLoginOnlyWhenLoggedOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferencesLogin.getInstance(activity).setId(0);

        assertFalse(MyAndroidUtils.pleaseLogin(activity));
        assertEquals("com.lorneno.qipai.activity.login.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SharedPreferencesLogin.getInstance(activity).setId(42);
        assertTrue(MyAndroidUtils.pleaseLogin(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** 选图的提供者没有 _data 列时，取 uri 自身的路径，不崩 */
    @Test
    public void getPathWithoutDataColumnFallsBackToUriPath() {
        Robolectric.buildContentProvider(NameOnlyProvider.class).create("com.example.pics");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://com.example.pics/images/7.jpg");

        assertEquals("/images/7.jpg", MyAndroidUtils.getPath(activity, uri));
    }

    /** 只给出文件名的内容提供者（如文件分享类的提供者） */
    public static class NameOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
