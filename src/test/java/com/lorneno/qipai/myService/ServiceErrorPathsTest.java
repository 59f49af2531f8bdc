package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.lorneno.qipai.Broadcasts;
import com.lorneno.qipai.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Codes other than 1001, network failures and the server's rules reach the screens' receivers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceErrorPathsTest {
    private StandInServer server;
    private Context ctx;

    @Before
    public void setUp() {
        server = StandIn.reset("{}");
        ctx = RuntimeEnvironment.getApplication();
    }

    private Bundle await(String action, Runnable call) {
        return Broadcasts.await(ctx, action, call);
    }

    private static String code(Bundle b) {
        return b.getString("BUNDLE_EXCEPTION_FLAG");
    }

    private int userId(String tel) {
        return server.store().register(tel, "secret").get("Id").getAsInt();
    }

    @Test
    public void errorCodesReachTheReceiver() throws Exception {
        userId("13800000001");
        assertEquals("1018", code(await("BROADCAST_LOGIN_RESULT", new Runnable() {
            public void run() {
                UserService.getInstance(ctx).getLoginUserData("13800000001", "wrong");
            }
        })));
        final String code = server.store().sendCode("13800000002");
        Runnable smsLogin = new Runnable() {
            public void run() {
                UserService.getInstance(ctx).customerInfo_LoginOrRegister("13800000002", code);
            }
        };
        assertEquals("1001", code(await("BROADCAST_LOGIN_RESULT", smsLogin)));
        assertEquals("1026", code(await("BROADCAST_LOGIN_RESULT", smsLogin)));
    }

    @Test
    public void networkFailureSendsTimeoutAndReason() throws Exception {
        int httpPort = server.httpPort(), socketPort = server.socketPort();
        server.stop();
        try {
            Bundle b = await("BROADCAST_MY_SILVER", new Runnable() {
                public void run() {
                    SilverInfoService.getInstance(ctx).getSilverCount(1);
                }
            });
            assertEquals("网络连接超时", code(b));
            assertNotNull(b.getString("BUNDLE_EXCEPTION_REASON"));
        } finally {
            server.start(httpPort, socketPort);
        }
    }

    @Test
    public void orderIsConfirmedOnce() throws Exception {
        int buyer = userId("13800000003");
        JsonObject order = server.store().orders().create(buyer, 1, 100, "lot", "", 0);
        String orderNum = order.get("orderNum").getAsString();
        server.markPaid(orderNum);
        server.store().orders().ship(orderNum, "shunfeng", "顺丰", "SF1");
        final int orderId = order.get("ID").getAsInt();
        Runnable confirm = new Runnable() {
            public void run() {
                OrderInfoService.getInstance(ctx).confirmReceipt(orderId, null);
            }
        };
        assertEquals("1001", code(await("BROADCAST_CONFIRM_RECEIPT", confirm)));
        String again = code(await("BROADCAST_CONFIRM_RECEIPT", confirm));
        assertTrue(again, !"1001".equals(again));
    }

    @Test
    public void unfollowLowersTheCount() throws Exception {
        final int fan = userId("13800000004");
        final int master = userId("13800000005");
        Runnable toggle = new Runnable() {
            public void run() {
                MasterInfoService.getInstance(ctx).SetAttrRecord(fan, master, "FOLLOW", 0);
            }
        };
        Runnable count = new Runnable() {
            public void run() {
                MasterInfoService.getInstance(ctx).GetAttrCount(fan, master, "COUNT");
            }
        };
        assertEquals(1, await("FOLLOW", toggle).getInt("BUNDLE_OBJECT"));
        assertEquals(1, await("COUNT", count).getInt("BUNDLE_ADDRESS_INFO"));
        assertEquals(0, await("FOLLOW", toggle).getInt("BUNDLE_OBJECT"));
        Bundle after = await("COUNT", count);
        assertEquals(0, after.getInt("BUNDLE_ADDRESS_INFO"));
        assertEquals(0, after.getInt("BUNDLE_OBJECT"));
    }

    @Test
    public void deletedCommentLeavesTheCounts() throws Exception {
        final int user = userId("13800000006");
        JsonObject post = new JsonObject();
        post.addProperty("UserID", user);
        post.addProperty("IsDel", 0);
        final int cofId = server.store().table("posts", "ID").add(post).get("ID").getAsInt();
        Bundle added = await("BROADCAST_FRIEND_COMMENT", new Runnable() {
            public void run() {
                FriendCircleService.getInstance(ctx).AddPF_Comment(cofId, user, user, 0, "好");
            }
        });
        assertEquals(1, added.getInt("BUNDLE_OBJECT"));
        final int commentId = server.store().table("fcComments", "ID").first(r -> true).get("ID").getAsInt();
        Bundle deleted = await("BROADCAST_FRIEND_DELETE_COMMENT", new Runnable() {
            public void run() {
                FriendCircleService.getInstance(ctx).DelPF_Comment(cofId, commentId);
            }
        });
        assertEquals("1001", code(deleted));
        assertEquals(0, deleted.getInt("BUNDLE_OBJECT"));
        assertEquals("1002", code(await("BROADCAST_FRIEND_GET_COMMENT", new Runnable() {
            public void run() {
                FriendCircleService.getInstance(ctx).GetPF_Comment(6, 1, cofId);
            }
        })));
    }
}
