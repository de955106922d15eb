/*
 * Tests the favour helper, which keeps a favoured flag and count for each actor in a cache and
 * tells registered observers of every change. The pending praise goes to the server only after
 * BaseAsyncHelper.STATE_DELAY_TIME. HostBridge sends requests through HttpRequestLoader and counts
 * them, so a test can see whether anything was sent. The first test logs in through the router,
 * because operate only toggles for a logged-in user. The second test logs out, then checks the
 * cache rules and that nothing is sent.
 */
package com.telmetor.baseframework.statesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Response;
import com.telmetor.baseframework.model.WXLoginModel;
import com.telmetor.baseframework.net.BFJSONRequest;
import com.telmetor.baseframework.net.BFJSONRequestTest;
import com.telmetor.baseframework.net.HttpRequestLoader;
import com.telmetor.baseframework.net.OpenApi;
import com.telmetor.baseframework.statesync.model.ActorState;
import com.telmetor.baseframework.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import router.OpenApiRouterStub;
import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class ActorStateAsyncHelperTest {
    /** Does what a host does; counts what it is asked to send. */
    static class HostBridge implements INetworkRequestBridge {
        /**
         * One shared bridge object holds one counter for all tests, so cacheRules compares before
         * and after instead of expecting zero.
         */
        static final HostBridge INSTANCE = new HostBridge();
        final AtomicInteger sent = new AtomicInteger();

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void executeRequest(HashMap<String, String> maps, Class clz, String tag, Response.Listener listener) {
            sent.incrementAndGet();
            HttpRequestLoader.getInstance(RuntimeEnvironment.getApplication())
                    .startCacheLoader(tag, new BFJSONRequest(clz, maps, listener), false);
        }
    }

    private final Application ctx = RuntimeEnvironment.getApplication();
    private final ActorStateAsyncHelper helper = ActorStateAsyncHelper.getInstance(ctx, HostBridge.INSTANCE);
    private final AtomicInteger told = new AtomicInteger();
    private final IDataObserver observer = told::incrementAndGet;

    private void passDelay() {
        // Advances the paused main looper's clock 100 ms past the delay, so the delayed send comes
        // due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAsyncHelper.STATE_DELAY_TIME + 100));
    }

    @Test
    public void burstOfTogglesSendsOnePraise() throws Exception {
        OpenApiRouterStub stub = Loopback.router("k9");
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("method", OpenApi.WX_LOGIN);
        p.put("code", "c9");
        BFJSONRequestTest.Rec<WXLoginModel> rec = new BFJSONRequestTest.Rec<WXLoginModel>();
        // Logs in through the router: the WX_LOGIN response's member data is saved as the current
        // user.
        HttpRequestLoader.getInstance(ctx).startCacheLoader("t", new BFJSONRequest<WXLoginModel>(WXLoginModel.class, p, rec), false);
        UserUtil.saveInstance(ctx, ((WXLoginModel) rec.await()).data);

        helper.clearCache();
        helper.registObserver(observer);
        assertEquals(5, helper.getFavorCount("101", 5, false));
        assertFalse(helper.isFavored("101", 9, true));
        // Starting from 5 and not favoured, three toggles go to 6 favoured, then 5 not favoured,
        // then 6 favoured; each toggle notifies once, so the observer is told 3 times.
        for (int i = 0; i < 3; i++) helper.operate("101");
        helper.unregistObserver(observer);
        assertEquals(3, told.get());
        assertTrue(helper.isFavored("101", 0, false));
        assertEquals(6, helper.getFavorCount("101", 0, false));
        // Only the final state is sent: exactly one DO_PRAISE request for 101, and settling 300 ms
        // more must bring no second request.
        passDelay();
        Loopback.await(() -> stub.requestCount(OpenApi.DO_PRAISE) > 0);
        Loopback.settle(300);
        assertEquals(1, stub.requestCount(OpenApi.DO_PRAISE));
        assertEquals(1, stub.praiseCount("101"));
        stub.stop();
    }

    @Test
    public void cacheRules() throws Exception {
        // Logged out, so operate must not change the cached state.
        UserUtil.clearData(ctx);
        helper.clearCache();
        int sent = HostBridge.INSTANCE.sent.get();
        helper.registObserver(observer);

        assertEquals(0, helper.getFavorCount("7", 0, true));
        ActorState s = helper.operate("7");
        // operate returns the cached state unchanged: not favoured and still 0.
        assertFalse(s.favored);
        assertEquals(0, s.favorNum);
        // A blank id and an id that was never cached both give null.
        assertNull(helper.operate(" "));
        assertNull(helper.operate("8"));
        assertFalse(helper.isFavored("7", 1, true));
        helper.operate("7");
        assertFalse(helper.isFavored("7", 1, true));

        helper.updateactor("7", 4, false);
        assertEquals(1, helper.getFavorCount("7", 0, false));
        helper.updateactorWithoutNotify("9", 0, false);
        helper.updateactorWithoutNotify("9", 3, true);
        helper.updateactorWithoutNotify("9", 2, false);
        assertEquals(3, helper.getFavorCount("9", 0, false));
        assertEquals(3, told.get());
        helper.unregistObserver(observer);

        helper.clearCache();
        // After clearCache and the delay, the bridge must not have sent anything during this test.
        passDelay();
        Loopback.settle(100);
        assertEquals(sent, HostBridge.INSTANCE.sent.get());
    }
}
