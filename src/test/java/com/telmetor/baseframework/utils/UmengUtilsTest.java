/*
 * Checks that analytics events reach the MobclickAgent log tag, carrying a label only when one is
 * given and not blank. Also checks that appendLabels joins its arguments with commas, writes null
 * as "null", and gives an empty string for no arguments. events() is shared with the share tests
 * to read the logged events in order.
 */
package com.telmetor.baseframework.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengUtilsTest {
    /** The analytics events logged so far. */
    public static String events() {
        List<String> msgs = new ArrayList<String>();
        // Robolectric's ShadowLog keeps the lines for the tag; only the messages are collected, in
        // the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) msgs.add(item.msg);
        return msgs.toString();
    }

    @Test
    public void eventsReachAnalytics() {
        Context ctx = RuntimeEnvironment.getApplication();
        UmengUtils.reportUmengEvent(ctx, UmengUtils.OPEN_APP, UmengUtils.appendLabels("a", "b", null));
        UmengUtils.reportUmengEvent(ctx, UmengUtils.TO_VOTE, " ");
        UmengUtils.reportUmengEvent(ctx, UmengUtils.TO_QA);
        assertEquals("[event: OPEN_APP, label: a,b,null, event: TO_VOTE, event: TO_QA]", events());
        assertEquals("", UmengUtils.appendLabels());
    }
}
