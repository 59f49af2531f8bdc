package com.lorneno.qipai;

import com.lorneno.qipai.activity.IndexActivity;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.ThreadPoolManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: one in-process server stand-in per JVM, on free ports, which the app's settings point at. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = new StandInServer("{}");
            try {
                server.start(0, 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("qipai.server.port", String.valueOf(server.httpPort()));
            System.setProperty("qipai.socket.port", String.valueOf(server.socketPort()));
            System.setProperty("qipai.ad.url", "http://127.0.0.1:" + server.httpPort() + "/json/guanggao.json");
        }
        return server;
    }

    /** Drops all state and loads this seed. */
    public static StandInServer reset(String seedJson) {
        server().reset(seedJson);
        return server;
    }

    /** 登录：与登录页一样保存用户信息 (tel and nickname may be null). */
    public static void login(int id, String tel, String nickname) {
        UserInfo me = new UserInfo();
        me.setId(id);
        me.setUserTel(tel);
        me.setNickname(nickname);
        MyAndroidUtils.saveUserInfo(RuntimeEnvironment.getApplication(), me);
    }

    /** The app's start until its preloads are in (the backend's rules are then stored), without the screen it opens next. */
    public static void appStart() throws Exception {
        ActivityController<IndexActivity> start = Robolectric.buildActivity(IndexActivity.class).setup();
        waitFor(() -> IndexActivity.guideDataLoaded);
        start.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The app's requests run on this executor from now on; returns the one it replaces, to be put back. */
    public static ExecutorService requestsOn(ExecutorService requests) throws Exception {
        Field pool = ThreadPoolManager.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        ExecutorService replaced = (ExecutorService) pool.get(ThreadPoolManager.getInstance());
        pool.set(ThreadPoolManager.getInstance(), requests);
        return replaced;
    }

    /** Runs the main looper until the condition holds (about five seconds at most), then asserts it. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 500 && !cond.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not met", cond.call());
    }
}
