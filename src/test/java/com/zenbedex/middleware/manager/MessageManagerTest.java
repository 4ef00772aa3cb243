/*
 * Drives MessageManager's red-dot state per message type against a fake server whose latest trade
 * message each test sets. fakeServer replaces the static market provider with a proxy that answers
 * queryMessageCenter and queryMessageList from latestTrade and throws on any other method. It puts
 * Rx on trampoline schedulers so each request finishes inside blockingAwait or blockingGet, then
 * empties the kept messages of every type and reloads the manager's cache. reset undoes the
 * provider and the schedulers. Type 2 is the one fed by setTradeMsg, so its dot follows
 * latestTrade.
 */
package com.zenbedex.middleware.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.api.MarketInfoApi;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.misc.MessageCenterResp;
import com.zenbedex.http.model.misc.MessageDetailResp;
import com.zenbedex.middleware.cache.PushMessageCache;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.model.AccountInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MessageManagerTest {

    /** What the fake server reports as the latest trade message. */
    private MessageDetailResp latestTrade;

    /**
     * Only id, title and time are set; the title is "Order filled " plus the id, which the
     * assertions later match.
     */
    private static MessageDetailResp message(String id, String time) {
        MessageDetailResp resp = new MessageDetailResp();
        resp.id = id;
        resp.title = "Order filled " + id;
        resp.time = time;
        return resp;
    }

    private static Field provider() throws Exception {
        Field provider = ProviderHolder.class.getDeclaredField("marketProvider");
        provider.setAccessible(true);
        return provider;
    }

    @Before
    public void fakeServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // The providers are set only by initProviders: the fake goes in where it puts them.
        provider().set(null, Proxy.newProxyInstance(
                MarketInfoApi.class.getClassLoader(), new Class<?>[]{MarketInfoApi.class}, (proxy, method, args) -> {
                    // Methods are matched by name alone, and an unmatched one throws, so a call to
                    // an unexpected endpoint fails the test instead of returning empty data.
                    if (method.getName().equals("queryMessageCenter")) {
                        MessageCenterResp resp = new MessageCenterResp();
                        resp.setTradeMsg(latestTrade);
                        return Observable.just(new Data<>(resp));
                    }
                    if (method.getName().equals("queryMessageList")) {
                        // Every page request gets a one-item list holding the current latestTrade,
                        // whatever type, size or start is asked.
                        List<MessageDetailResp> page = Collections.singletonList(latestTrade);
                        return Observable.just(new Data<>(page));
                    }
                    throw new UnsupportedOperationException(method.getName());
                }));
        // the kept messages live under the first test's app context, shared by every test after it
        for (int type : MessageManager.TYPES) PushMessageCache.savePushMessages(Collections.emptyList(), type);
        // The singleton is reloaded from the storage just emptied, so state from an earlier test
        // does not carry over.
        MessageManager.getInstance().refreshCache();
    }

    @After
    public void reset() throws Exception {
        provider().set(null, null);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * A lambda cannot assign a local, so the callback writes into a one-element array; with
     * trampoline scheduling it has run by the time blockingAwait returns.
     */
    private SparseBooleanArray requestCenter() {
        SparseBooleanArray[] states = new SparseBooleanArray[1];
        MessageManager.getInstance().requestMessageCenter(s -> states[0] = s).blockingAwait();
        return states[0];
    }

    @Test
    public void aNewLatestMessageShowsTheRedDotUntilRead() {
        MessageManager manager = MessageManager.getInstance();
        latestTrade = message("41", "1704441600000");
        // Message 41 is new, so type 2 shows a dot; the fake gives type 1 no message, so it shows
        // none.
        assertTrue(requestCenter().get(2));
        assertFalse(requestCenter().get(1));
        assertEquals("Order filled 41", manager.getFirstMessage(2).getSubtitle());

        // After marking read, a second request with the same message 41 leaves the dot off.
        manager.markFirstRead(2);
        assertFalse(requestCenter().get(2));
        // Kept on disk for the user: a fresh read gives the same state.
        manager.refreshCache();
        SparseBooleanArray[] kept = new SparseBooleanArray[1];
        manager.loadPushSwitches(states -> kept[0] = states).blockingAwait();
        assertFalse(kept[0].get(2));

        // A new id with a later time counts as unread again, so the dot comes back.
        latestTrade = message("42", "1704445200000");
        assertTrue(requestCenter().get(2));
    }

    @Test
    public void firstPageKeepsTheReadStateOfAMessageSeen() {
        MessageManager manager = MessageManager.getInstance();
        latestTrade = message("43", "1704448800000");
        requestCenter();
        manager.markFirstRead(2);

        // Asks for 20 type-2 items starting from "0"; the fake returns message 43, whose id
        // becomes the entry's title.
        List<AccountInfo> page = manager.requestMessages(2, 20, "0", true).blockingGet().getValue();
        assertEquals("43", page.get(0).getTitle());
        assertTrue(manager.getFirstMessage(2).isEnabled());
    }
}
