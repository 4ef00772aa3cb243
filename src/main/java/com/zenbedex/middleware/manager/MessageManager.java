package com.zenbedex.middleware.manager;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.misc.MessageCenterResp;
import com.zenbedex.http.model.misc.MessageDetailResp;
import com.zenbedex.middleware.cache.PushMessageCache;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.model.AccountInfo;
import com.zenbedex.middleware.model.CallResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The message centre: five categories (1 system, 2 trade, 3 quote, 4 activity, 5 safety), each
 * with its latest messages kept per user in PushMessageCache.
 * <p>
 * A message is kept as an AccountInfo: id = category, title = message id, subtitle = title,
 * summary = content, detail = time, footer = link, isEnabled = read. A category shows a red dot
 * while its first (latest) message is unread; a latest message the server reports that differs
 * from the first one kept becomes the new, unread first message.
 */
public final class MessageManager {

    static final int[] TYPES = {1, 2, 3, 4, 5};

    private static final MessageManager INSTANCE = new MessageManager();

    /** The messages of each category read so far; dropped by refreshCache. */
    private final SparseArray<List<AccountInfo>> messages = new SparseArray<>();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /** After a login or logout the cache belongs to another user: read it again from disk. */
    public synchronized void refreshCache() {
        messages.clear();
    }

    private synchronized List<AccountInfo> messagesOf(int type) {
        List<AccountInfo> list = messages.get(type);
        if (list == null) {
            list = new ArrayList<>(PushMessageCache.loadPushMessagesByType(type));
            messages.put(type, list);
        }
        return list;
    }

    private synchronized void store(int type, List<AccountInfo> list) {
        messages.put(type, list);
        PushMessageCache.savePushMessages(list, type);
    }

    /** The latest message of a category, or null when there is none. */
    public synchronized AccountInfo getFirstMessage(int type) {
        List<AccountInfo> list = messagesOf(type);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The category's latest message has been seen: its red dot goes. */
    public synchronized void markFirstRead(int type) {
        AccountInfo first = getFirstMessage(type);
        if (first != null && !first.isEnabled()) {
            first.setEnabled(true);
            store(type, messagesOf(type));
        }
    }

    static AccountInfo toMessage(int type, MessageDetailResp resp, boolean read) {
        return new AccountInfo(type, resp.id, resp.title, resp.content, resp.time, resp.url, read);
    }

    private static boolean isSame(AccountInfo kept, MessageDetailResp resp) {
        return TextUtils.equals(kept.getTitle(), resp.id) && TextUtils.equals(kept.getDetail(), resp.time);
    }

    /**
     * Takes the latest message the server reports for a category; a different one than the first
     * kept becomes the new unread first message. Returns whether the category has an unread one.
     */
    synchronized boolean applyLatest(int type, MessageDetailResp latest) {
        AccountInfo first = getFirstMessage(type);
        if (latest != null && (first == null || !isSame(first, latest))) {
            List<AccountInfo> list = new ArrayList<>(messagesOf(type));
            first = toMessage(type, latest, false);
            list.add(0, first);
            store(type, list);
        }
        return first != null && !first.isEnabled();
    }

    private static MessageDetailResp latestOf(MessageCenterResp resp, int type) {
        switch (type) {
            case 1:
                return resp.getSysMsg();
            case 2:
                return resp.getTradeMsg();
            case 3:
                return resp.getQuoteMsg();
            case 4:
                return resp.getActivityMsg();
            default:
                return resp.getSafetyMsg();
        }
    }

    /** Which categories have an unread latest message, from what is kept. */
    public synchronized SparseBooleanArray getUnreadStates() {
        SparseBooleanArray states = new SparseBooleanArray();
        for (int type : TYPES) {
            AccountInfo first = getFirstMessage(type);
            states.put(type, first != null && !first.isEnabled());
        }
        return states;
    }

    /**
     * Asks the server for each category's latest message and hands the unread state of every
     * category to onStates (may be null) on the main thread. A failed request is logged and
     * completes without states.
     */
    public Completable requestMessageCenter(final Consumer<SparseBooleanArray> onStates) {
        return ProviderHolder.INSTANCE.getMarketProvider()
                .queryMessageCenter()
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    if (!data.isStrictSuccess()) {
                        throw new ActionException(data.code, data.error);
                    }
                    SparseBooleanArray states = new SparseBooleanArray();
                    for (int type : TYPES) {
                        states.put(type, applyLatest(type, latestOf(data.entity, type)));
                    }
                    return states;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(states -> {
                    if (onStates != null) {
                        onStates.accept(states);
                    }
                })
                .ignoreElements()
                .doOnError(e -> LoggerFacade.error("request message center failed, error = %s", e.getMessage()))
                .onErrorComplete();
    }

    /** Hands the kept unread state of every category to onStates, without a request. */
    public Completable loadPushSwitches(final Consumer<SparseBooleanArray> onStates) {
        return Completable.fromAction(() -> onStates.accept(getUnreadStates()));
    }

    /**
     * One page of a category: count messages after startId ("0" for the first page). The first
     * page (sync) replaces what is kept, keeping the read state of a first message already seen.
     */
    public Single<CallResult<List<AccountInfo>>> requestMessages(final int type, int count, String startId, final boolean sync) {
        return ProviderHolder.INSTANCE.getMarketProvider()
                .queryMessageList(String.valueOf(type), String.valueOf(count), startId)
                .subscribeOn(Schedulers.io())
                .singleOrError()
                .map(data -> toResult(type, data, sync));
    }

    private CallResult<List<AccountInfo>> toResult(int type, Data<List<MessageDetailResp>> data, boolean sync) {
        if (!data.isSuccess()) {
            throw new ActionException(data.code, data.error);
        }
        List<MessageDetailResp> entity = data.entity != null ? data.entity : Collections.<MessageDetailResp>emptyList();
        List<AccountInfo> list = new ArrayList<>(entity.size());
        synchronized (this) {
            AccountInfo first = getFirstMessage(type);
            for (MessageDetailResp resp : entity) {
                list.add(toMessage(type, resp, first != null && first.isEnabled() && isSame(first, resp)));
            }
            if (sync) {
                store(type, new ArrayList<>(list));
            }
        }
        return new CallResult<>(list, null);
    }
}
