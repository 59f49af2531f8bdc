package com.lorneno.qipai.myService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.Broadcasts;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.data.PaiPinInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.server.StandInServer;

/**
 * Bids and proxy bids through AuctionRecordService/ProxyRecordService against the server stand-in: the codes
 * the detail screens' receivers branch on, the proxy answering an outbid, the winner's order, a lost connection.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingRulesTest {
    /** Lot 7 runs for an hour (start 100, increment 10); lot 8 ends 3 s after the store first serves it. */
    private static final String SEED = "{\"users\":[{\"Id\":1,\"userTel\":\"13800000001\"},{\"Id\":2,\"userTel\":\"13800000002\"}],"
            + "\"paipins\":[{\"Id\":7,\"UserID\":1,\"paipinName\":\"A\",\"s_price\":100,\"Markup\":10,\"TimeS\":\"-60\",\"TimeE\":\"+3600\"},"
            + "{\"Id\":8,\"UserID\":1,\"paipinName\":\"B\",\"s_price\":100,\"Markup\":10,\"TimeS\":\"-60\",\"TimeE\":\"+3\"}]}";

    private Context app;

    @Before
    public void setUp() {
        StandIn.reset(SEED);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void bidBelowPricePlusIncrementIsRefused() {
        assertEquals("1001", bid(7, 2, "100").getString("BUNDLE_EXCEPTION_FLAG"));
        assertEquals("1027", bid(7, 1, "105").getString("BUNDLE_EXCEPTION_FLAG"));
        assertEquals("1011", bid(7, 2, "200").getString("BUNDLE_EXCEPTION_FLAG"));
    }

    @Test
    public void proxyBidAnswersAnOutbid() {
        Bundle proxy = await("BROADCAST_PROXY_ADD", new Runnable() {
            public void run() {
                ProxyRecordService.getInstance(app).proxyAdd(1, 7, "500");
            }
        });
        assertEquals("1001", proxy.getString("BUNDLE_EXCEPTION_FLAG"));
        assertEquals("1001", bid(7, 2, "200").getString("BUNDLE_EXCEPTION_FLAG"));

        Bundle records = await("BROADCAST_GET_AUCTIONRECORD", new Runnable() {
            public void run() {
                AuctionRecordService.getInstance(app).getAuctionRecord(7, 10000, 1);
            }
        });
        ArrayList<AuctionRecord> list = records.getParcelableArrayList("BUNDLE_AUCTION_RECORD");
        assertEquals(1, list.get(0).getUserId());
        assertEquals(210, list.get(0).getMoney());
    }

    @Test
    public void winnerGetsAnOrderAndLaterBidsAreRefused() throws InterruptedException {
        assertEquals("1001", bid(8, 2, "100").getString("BUNDLE_EXCEPTION_FLAG"));
        Thread.sleep(3500);
        assertEquals("1028", bid(8, 1, "300").getString("BUNDLE_EXCEPTION_FLAG"));

        Bundle info = await("BROADCAST_GET_PAIPININFO", new Runnable() {
            public void run() {
                TodayInfoService.getInstance(app).getPaiPinInfo(8);
            }
        });
        assertEquals(6, ((PaiPinInfo) info.getParcelable("BUNDLE_OBJECT")).getState());
        assertEquals(1, StandIn.server().store().orders().of(2).size());
        assertEquals(0, StandIn.server().store().orders().of(1).size());
    }

    @Test
    public void lostConnectionReachesTheReceiverAsTimeout() throws Exception {
        StandInServer server = StandIn.server();
        int http = server.httpPort(), socket = server.socketPort();
        server.stop();
        try {
            Bundle b = bid(7, 2, "100");
            assertEquals("网络连接超时", b.getString("BUNDLE_EXCEPTION_FLAG"));
            assertNotNull(b.getString("BUNDLE_EXCEPTION_REASON"));
        } finally {
            server.start(http, socket);
        }
    }

    private Bundle bid(final int lot, final int user, final String price) {
        return await("BROADCAST_ADD_AUCTIONRECORD", new Runnable() {
            public void run() {
                AuctionRecordService.getInstance(app).AddAuctionRecord(lot, user, price, 0, "BROADCAST_ADD_AUCTIONRECORD");
            }
        });
    }

    private Bundle await(String action, Runnable call) {
        return Broadcasts.await(app, action, call);
    }
}
