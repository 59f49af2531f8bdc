package com.lorneno.qipai.tools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The formats the screens split and print: countdowns, dates from second timestamps, prices, nulls
 * and phone numbers.
 */
public class FormatTest {

    @Test
    public void countdownAndDates() throws Exception {
        // Adapters split on "," and read day, hour, minute, second; the banner strips a leading "0:".
        assertEquals("1,05,07,30", TimeUtil.dateDiffDToSecond(86400 + 5 * 3600 + 7 * 60 + 30));
        assertEquals("0:05:10:20", TimeUtil.dateDiffDToSecond(5 * 3600 + 10 * 60 + 20, ":"));

        long start = TimeUtil.getTimestamp("2016-07-04T13:36:34.337");
        assertEquals("2016-07-04 13:36:34", TimeUtil.Timestamp2Str(start));
        assertEquals("13:36:34", TimeUtil.Timestamp2Str(start).substring(11));
        assertEquals(start + 3600, TimeUtil.getTimestamp("2016-07-04 14:36:34"));
        assertEquals("07", TimeUtil.getFormatDate(start, "yyyy-MM-dd HH:mm:ss").substring(5, 7));

        // The lists take getToday() + "24:00:00" as the end of today.
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(TimeUtil.getToday() + "24:00:00").getTime();
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), end);
    }

    @Test
    public void pricesNullsAndPhones() throws Exception {
        assertEquals("88", StringTool.formatPrice("88.0"));
        assertEquals("13", StringTool.formatPrice("" + Math.ceil(12.3)));
        assertEquals("0", StringTool.formatPrice(null));
        assertEquals(12.35f, AnalyzeServerData.SetFloatDefault(new JSONObject("{\"p\":\"12.345\"}"), "p"), 0f);
        assertEquals(-111f, AnalyzeServerData.SetFloatDefault(new JSONObject("{\"p\":null}"), "p"), 0f);

        assertEquals("", StringTool.avoidNull(null));
        assertEquals("", StringTool.avoidNull("null"));
        assertEquals("北京", StringTool.avoidNull("北京"));

        assertTrue(StringTool.isMobileNO("13800138000"));
        assertFalse(StringTool.isMobileNO("12800138000"));
        assertFalse(StringTool.isMobileNO("1380013800"));
    }
}
