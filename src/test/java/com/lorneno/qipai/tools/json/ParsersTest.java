package com.lorneno.qipai.tools.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorneno.qipai.data.SysNewsInfo;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The server envelope as the parsers read it: the code as text, -111 for a missing number, "" for a
 * null string, .NET date text in seconds, a missing string key ending the list, no array on 1002.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void codeIsTextAndRequired() throws Exception {
        assertEquals("1002", AnalyzeServerData.StringToCodeType("{\"code\":\"1002\",\"data\":null}"));
        assertEquals("1001", AnalyzeServerData.StringToCodeType("{\"code\":1001,\"data\":[]}"));
        try {
            AnalyzeServerData.StringToCodeType("{\"data\":[]}");
            fail("a reply without code must not pass");
        } catch (JSONException expected) {
        }
        try {
            JsonUtils.getJSONArray("{\"code\":\"1002\",\"data\":null,\"lineCount\":0}", "data");
            fail("1002 carries no data array");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void recordWithoutAStringKeyEndsTheList() throws Exception {
        String json = "{\"code\":\"1001\",\"lineCount\":3,\"data\":["
                + "{\"Id\":1,\"userid\":7,\"orderId\":null,\"newsCate\":\"订单\",\"newsContent\":null,"
                + "\"Addtime\":\"2016-07-04T13:36:34.337\"},"
                + "{\"Id\":2,\"userid\":7,\"orderId\":3,\"newsCate\":\"订单\",\"newsState\":1,\"Addtime\":null},"
                + "{\"Id\":3,\"userid\":7,\"orderId\":4,\"newsCate\":\"订单\",\"newsContent\":\"c\",\"newsState\":1,"
                + "\"Addtime\":null}]}";
        ArrayList<SysNewsInfo> list = AnalyzeServerData.jsonObjToSysNewsList(null, JsonUtils.getJSONArray(json, "data"));

        assertEquals(1, list.size());
        SysNewsInfo news = list.get(0);
        assertEquals(1, news.getId());
        assertEquals("", news.getNewsContent());
        assertEquals(-111, news.getNewsState());
        long seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2016-07-04 13:36:34").getTime() / 1000;
        assertEquals(seconds, news.getAddtime());
    }
}
