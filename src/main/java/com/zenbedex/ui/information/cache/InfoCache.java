/*
 * Keeps per-user sets of item ids with timestamps, grouped under int keys that combine a category
 * flag (1024, 2048 or 4096) with a type. Each key's model is held in a SparseArray and persisted
 * as JSON in the "information_cache" disk cache. A key is loaded from disk on first use, pruned of
 * old entries when it has grown large, and saved back to disk when anything was pruned. putItem
 * stamps an id under the current user's uin, or under "all_user", and writes the whole model on a
 * background thread. Separately, per-type leave times and a detail-page flag decide whether a list
 * should refresh.
 */
package com.zenbedex.ui.information.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.InfoManagerKeys;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.information.InfoIdCacheModel;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class InfoCache {
    /**
     * Keyed by combineTypes(category, type) and filled only by loadModel, whose insert
     * synchronizes on this array.
     */
    private final SparseArray<InfoIdCacheModel> models = new SparseArray();
    private DiskCache diskCache;

    private boolean inDetailPage = false;
    /**
     * Wall-clock time in milliseconds at which each list type was left, written by markLeaveTime
     * and read by shouldRefresh.
     */
    private HashMap<String, Long> leaveTimes = new HashMap();


    private InfoCache() {
        diskCache = DiskCache.open(BaseApplication.getAppContext(), "information_cache", true);
    }

    public static InfoCache getInstance() {
        return InstanceHolder.instance;
    }

    public void setInDetailPage(boolean inDetail) {
        this.inDetailPage = inDetail;
    }

    public void markLeaveTime(String type) {
        leaveTimes.put(type, System.currentTimeMillis());
    }

    /**
     * Returns false while the detail-page flag is set, or when no leave time was recorded for the
     * type. Otherwise it returns true only if more than 15 minutes (900000 ms) have passed: left
     * at t and checked at t plus 16 minutes gives true, checked at t plus 10 minutes gives false.
     */
    public boolean shouldRefresh(String type) {
        if (inDetailPage) {
            LoggerFacade.info("return from detail page, no need to refresh");
            return false;
        }
        Long time = leaveTimes.get(type);
        if (time == null) {
            LoggerFacade.verbose("has not set leave time for type=" + type + ", return false");
            return false;
        }
        return System.currentTimeMillis() - time > TimeUnit.MINUTES.toMillis(15);
    }

    /**
     * The environment index is part of the disk key, so each environment keeps its own stored
     * models.
     */
    private String buildCacheKey(int type) {
        return InfoManagerKeys.infoManagerCacheKey(AppConfigManager.getInstance().getEnvironmentIndex(), type);
    }

    /**
     * Looks in memory first, then on disk, and falls back to an empty model, so it never returns
     * null. Pruning and saving happen only on the first load of a key.
     */
    private InfoIdCacheModel loadModel(int key) {
        InfoIdCacheModel infoIdCache = models.get(key);
        if (infoIdCache == null) {
            infoIdCache = readModel(buildCacheKey(key), InfoIdCacheModel.class);
            if (infoIdCache == null) {
                infoIdCache = new InfoIdCacheModel(new HashMap<>());
            }
            // The model must be in models before saveModel runs below, because saveModel reads it
            // from there and skips the write if it is absent.
            synchronized (models) {
                models.put(key, infoIdCache);
            }

            int totalCount;
            int validCount = totalCount = 0;
            Iterator<Map.Entry<String, HashMap<String, Long>>> itAll = infoIdCache.getItems().entrySet().iterator();
            while (itAll.hasNext()) {
                Map.Entry<String, HashMap<String, Long>> entryAll = itAll.next();
                totalCount += entryAll.getValue().size();
            }
            // If nothing is pruned, validCount equals totalCount and no save happens.
            validCount = totalCount;
            // 超过1000条时清理30天前的记录
            if (totalCount > 1000) {
                // Example: 1200 stored ids of which 300 are older than 30 days leaves validCount
                // at 900 and triggers a save. With 800 ids, old entries are kept because the total
                // is not above 1000.
                long cutLine = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);
                itAll = infoIdCache.getItems().entrySet().iterator();
                while (itAll.hasNext()) {
                    Map.Entry<String, HashMap<String, Long>> entryAll = itAll.next();
                    Iterator<Map.Entry<String, Long>> itUser = entryAll.getValue().entrySet().iterator();
                    while (itUser.hasNext()) {
                        Map.Entry<String, Long> entryUser = itUser.next();
                        if (entryUser.getValue() < cutLine) {
                            itUser.remove();
                            validCount--;
                        }
                    }
                }
            }
            // Writes back only when the prune removed at least one entry.
            if (validCount < totalCount) {
                saveModel(key);
            }
            LoggerFacade.info("init for type:" + key + ", totalSize=" + totalCount + ", validSize=" + validCount);
        }
        return infoIdCache;
    }

    private void saveModel(int key) {
        InfoIdCacheModel infoIdCache = models.get(key);
        if (infoIdCache == null) {
            LoggerFacade.verbose("not initialized for type: " + key);
            return;
        }
        writeModelAsync(buildCacheKey(key), infoIdCache);
    }

    /**
     * Ignored unless the trade account is logged in. The id is stored in category 2048 under the
     * current user's uin.
     */
    public void addUserRecord(int key, String id) {
        if (!UserAccountManager.isTradeLoggedIn()) {
            return;
        }
        putItem(false, combineTypes(2048, key), id);
    }

    /**
     * Checks favorites (category 1024), not records. Through getOrCreateMap, it may insert an
     * empty map for the user into the model in memory.
     */
    public boolean containsUserItem(int key, String id) {
        return getUserFavorites(key).containsKey(id);
    }

    /**
     * Returns the live map held in the cached model. Changes made to it are written to disk only
     * when a later putItem or save on the same key writes the model.
     */
    public HashMap<String, Long> getUserFavorites(int key) {
        return getOrCreateMap(false, combineTypes(1024, key));
    }

    public HashMap<String, Long> getUserRecords(int key) {
        return getOrCreateMap(false, combineTypes(2048, key));
    }

    /**
     * Shared "all_user" map in category 4096. It is persisted through saveAllUserMap.
     */
    public HashMap<String, Long> getAllUserMap(int key) {
        return getOrCreateMap(true, combineTypes(4096, key));
    }

    /**
     * Adds to favorites (category 1024) for the current user. Unlike addUserRecord, it does not
     * check the login state.
     */
    public void addItem(int key, String id) {
        putItem(false, combineTypes(1024, key), id);
    }

    /**
     * The load methods only bring the model into memory and apply the prune. They return nothing.
     */
    public void loadAllUserMap(int key) {
        loadModel(combineTypes(4096, key));
    }

    public void loadUserFavorites(int key) {
        loadModel(combineTypes(1024, key));
    }

    public void loadUserRecords(int key) {
        loadModel(combineTypes(2048, key));
    }

    public void saveAllUserMap(int key) {
        saveModel(combineTypes(4096, key));
    }

    /**
     * Loads the key if needed. A missing user map is created and inserted without being saved, so
     * callers always get the map stored in the model.
     */
    private HashMap<String, Long> getOrCreateMap(boolean all, int key) {
        InfoIdCacheModel infoIdCache = models.get(key);
        if (infoIdCache == null) {
            LoggerFacade.verbose("not initialized for type: " + key);
            infoIdCache = loadModel(key);
        }
        // all selects the shared "all_user" bucket; otherwise the bucket is the current account's
        // uin string.
        String userKey = all ? "all_user" : UserAccountManager.getUinString();
        final HashMap<String, Long> userMap = infoIdCache.getItems().get(userKey);
        if (userMap == null) {
            HashMap<String, Long> newMap = new HashMap<>();
            infoIdCache.getItems().put(userKey, newMap);
            return newMap;
        }
        return userMap;
    }

    /**
     * Stamps id with the current time. Adding an id again overwrites its earlier timestamp. Both
     * branches then write the whole model for the key.
     */
    private void putItem(boolean all, int key, String id) {
        InfoIdCacheModel infoIdCache = models.get(key);
        if (infoIdCache == null) {
            LoggerFacade.verbose("not initialized for type: " + key);
            infoIdCache = loadModel(key);
        }
        String userKey = all ? "all_user" : UserAccountManager.getUinString();
        final HashMap<String, Long> userMap = infoIdCache.getItems().get(userKey);
        if (userMap == null) {
            HashMap<String, Long> newMap = new HashMap<>();
            infoIdCache.getItems().put(userKey, newMap);
            newMap.put(id, System.currentTimeMillis());
            writeModelAsync(buildCacheKey(key), infoIdCache);
            return;
        }
        userMap.put(id, System.currentTimeMillis());
        writeModelAsync(buildCacheKey(key), infoIdCache);
    }

    /**
     * A missing or empty string, or any exception while reading or parsing, yields null, which
     * makes loadModel start from an empty model.
     */
    private <T> T readModel(String key, Type type) {
        try {
            String modelJson = diskCache.getString(key);
            if (TextUtils.isEmpty(modelJson)) {
                LoggerFacade.verbose("the json is null for key: " + key);
                return null;
            }
            return JsonUtil.fromJson(modelJson, type);
        } catch (Exception e) {
            LoggerFacade.error("failed to get cache model for key: " + key, e);
            return null;
        }
    }

    /**
     * The JSON is built on the calling thread, from the model as it is at call time, and only the
     * disk write runs in the action.
     */
    private void writeModelAsync(String key, Object model) {
        final String json = JsonUtil.toJson(model);
        // Runs on Schedulers.single(), so writes execute one at a time in submission order. A
        // failed write is logged, and the Completable still completes.
        io.reactivex.Completable.create((io.reactivex.CompletableOnSubscribe) emitter -> {
            long start = System.currentTimeMillis();
            try {
                diskCache.putString(key, json);
            } catch (Exception e) {
                LoggerFacade.error("failed to save cache model for key: " + key, e);
            }
            LoggerFacade.debug("save cache for key " + key + " cost " + (System.currentTimeMillis() - start) + "ms");
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.single()).subscribe();
    }

    // 分类标记与类型按位组合成缓存键
    private int combineTypes(int category, int type) {
        // Example: category 2048 with type 2 gives 2050. Because each category is a single bit,
        // keys stay distinct for types below 1024.
        return category | type;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final InfoCache instance = new InfoCache();
    }
}
