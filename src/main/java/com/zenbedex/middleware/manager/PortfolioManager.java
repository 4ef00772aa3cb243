/*
 * Keeps the app's watch list (allStockList) in memory, loads it from disk caches on construction
 * and keeps it in step with the server through MarketApi. syncPortfolio queries the server first.
 * A logged-in query goes through mergeServerData, which rebuilds the list and reports whether it
 * differs from the server; otherwise updateLocalBeans only refreshes fields of existing entries.
 * When the merge reports a difference, uploadPortfolio sends the whole list with a bumped version
 * number. Local edits (add, remove, move, mergeHoldings) change allStockList while holding its
 * monitor, write a snapshot to disk on an IO thread, then upload. Search history, hot stocks and
 * the index list are cached separately.
 */
package com.zenbedex.middleware.manager;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.None;
import com.zenbedex.http.model.market.HotStockResp;
import com.zenbedex.http.model.market.PortfolioQuoteResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.misc.EventSourceResp;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.http.model.portfolio.PortfolioQueryReq;
import com.zenbedex.http.model.portfolio.PortfolioQueryResp;
import com.zenbedex.http.model.portfolio.PortfolioUpdateReq;
import com.zenbedex.http.model.portfolio.PortfolioUpdateResp;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.cache.LoginStateManager;
import com.zenbedex.middleware.cache.StockMarkMigrator;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.action.CacheResult;
import com.zenbedex.middleware.http.wrapper.MarketApi;
import com.zenbedex.middleware.model.PortfolioSearchModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton. The constructor does the disk reads, so they happen on whichever thread
 * first calls getInstance.
 */
public class PortfolioManager
{
    /**
     * The same array instance is stored as the value for every key that buildTypeMap returns, so a
     * caller that changes one entry changes them all.
     */
    private static String[] marketTypeCodes = new String[] { "1", "6", "7","0" };
    private final DiskCache searchCache;
    private String[] hkIndexCodes;
    private ArrayList<HotStockResp> hotStocks;
    private ArrayList<PortfolioQueryResp.IndexData> indexList;
    private ArrayList<PortfolioSearchModel> searchHistory;
    /**
     * Written by setPluginStatus and read by isPluginActive. Only the value 2 counts as active,
     * and it starts at 1.
     */
    private volatile int pluginStatus;
    /**
     * Persisted under "portfolio.version". It rises by one on each upload, is replaced by the
     * server's value on a sync query or an upload answered with code 5000, and drops to 0 on
     * clear() or an unreadable cache.
     */
    private long portfolioVersion;
    private final DiskCache portfolioCache;
    private final DiskCache indexCache;
    private String[] usIndexCodes;
    private String[] cnIndexCodes;
    private String[] globalIndexCodes;
    /**
     * The master list, with newest additions at index 0 and add paths capped at 200 entries. The
     * list object is also the lock for edits, so it must stay the same instance; that is why other
     * methods clear and refill it rather than reassign it.
     */
    private ArrayList<PortfolioBean> allStockList;

    /**
     * The JVM runs the static initializer the first time this holder is touched, so the
     * constructor runs once, on the first getInstance call.
     */
    private static class InstanceHolder
    {
        private static final PortfolioManager instance;

        static
        {
            instance = new PortfolioManager();
        }
    }

    private PortfolioManager()
    {
        hkIndexCodes = new String[] { "hkHSI", "hkHSCEI", "hkHSCCI" };
        usIndexCodes = new String[] { "oqQQQ", "amSPY", "amDIA" };
        cnIndexCodes = new String[] { "sh000001", "sz399001", "sz399006" };
        globalIndexCodes = new String[] { "ixIXIC", "ixINX", "ixDJI" };
        pluginStatus = 1;
        searchCache = DiskCache.open(BaseApplication.getAppContext(), "searchData");
        portfolioCache = DiskCache.open(BaseApplication.getAppContext(), "portfolioData", true);
        indexCache = DiskCache.open(BaseApplication.getAppContext(), "IndexData", true);
        // The version may have been stored as an int. Reading it as a long then throws, and the
        // catch reads it as an int instead.
        try
        {
            this.portfolioVersion = this.portfolioCache.getLong("portfolio.version", 0L);
        }
        catch (Exception e)
        {
            this.portfolioVersion = this.portfolioCache.getInt("portfolio.version", 0);
        }
        // The type object passed to JsonUtil.fromJson tells it to build a list of PortfolioBean.
        // The same pattern is used for the other cached lists below.
        this.allStockList = (ArrayList<PortfolioBean>) JsonUtil.fromJson(this.portfolioCache.getString("allStockList"), new com.zenbedex.middleware.manager.PortfolioBeanListType(this).getType());
        // A null result means there is no usable cached list. The version goes back to 0 so the
        // stored number is not paired with an empty list.
        if (this.allStockList == null)
        {
            LoggerFacade.verbose("local cache is invalid, will sync server version and data later.");
            this.portfolioVersion = 0L;
            this.allStockList = new ArrayList<PortfolioBean>();
        }
        this.searchHistory = (ArrayList<PortfolioSearchModel>) JsonUtil.fromJson(this.searchCache.getString("search_stock_history_v2"), new com.zenbedex.middleware.manager.PortfolioSearchListType(this).getType());
        if (this.searchHistory == null)
        {
            this.searchHistory = new ArrayList<PortfolioSearchModel>();
        }
        this.hotStocks = (ArrayList<HotStockResp>) JsonUtil.fromJson(this.searchCache.getString("hotStock"), new com.zenbedex.middleware.manager.HotStockListType(this).getType());
        if (this.hotStocks == null)
        {
            this.hotStocks = new ArrayList<HotStockResp>();
        }
        this.indexList = (ArrayList<PortfolioQueryResp.IndexData>) JsonUtil.fromJson(this.indexCache.getString("index.list"), new com.zenbedex.middleware.manager.PortfolioIndexListType(this).getType());
        if (this.indexList == null)
        {
            this.indexList = new ArrayList<PortfolioQueryResp.IndexData>();
        }
    }

    public static PortfolioManager getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * HK and US index codes (six) are always added, and the CN codes are appended only when the
     * flag is true. For example, true gives nine codes starting hkHSI, hkHSCEI, hkHSCCI, oqQQQ,
     * and false gives six.
     */
    private List<String> buildDefaultCodes(boolean onlyHKAndUSIndex)
    {
        List<String> indexCodeList = new ArrayList<String>();
        indexCodeList.addAll(Arrays.asList(this.hkIndexCodes));
        indexCodeList.addAll(Arrays.asList(this.usIndexCodes));
        if (onlyHKAndUSIndex)
        {
            indexCodeList.addAll(Arrays.asList(this.cnIndexCodes));
        }
        return indexCodeList;
    }

    /**
     * When the flag is true, it drops beans that pass isCnStock unless they are one of the three
     * HK index codes. A null list yields an immutable empty list, so callers must not add to the
     * result.
     */
    private List<String> buildMarkList(List<PortfolioBean> stockList, boolean isTradeLoggedIn)
    {
        if (stockList != null)
        {
            List<String> stockMarkList = new ArrayList<String>();
            for (PortfolioBean portfolioBean : stockList)
            {
                if (isTradeLoggedIn && isCnStock(portfolioBean) && !isIndexBean(portfolioBean))
                {
                    continue;
                }
                stockMarkList.add(portfolioBean.getStockMark());
            }
            return stockMarkList;
        }
        return Collections.emptyList();
    }

    /**
     * Only beans that pass isCnStock and are not HK index entries are kept. Tab 0 further limits
     * them to entries marked as positions, while every other tab value keeps them all.
     */
    private List<String> collectStockMarks(int portfolioTab)
    {
        List<String> result = new ArrayList<String>();
        for (PortfolioBean each : this.allStockList)
        {
            if (isCnStock(each) && !isIndexBean(each))
            {
                if (portfolioTab == 0 && !each.isPosition())
                {
                    continue;
                }
                result.add(each.getStockMark());
            }
        }
        return result;
    }

    /**
     * Without a trade login, this falls back to a non-sync query over all stocks, so the result is
     * never a merge and its entity is false. With a login, it sends an empty portfolio list and
     * isSync true, so the server's stored list is merged into the local one.
     */
    private Observable<Data<Boolean>> queryPortfolioRemote(boolean isExpired)
    {
        if (!UserAccountManager.isTradeLoggedIn())
        {
            return queryPortfolioByType(1, false);
        }
        PortfolioQueryReq queryReq = PortfolioQueryReq.getBuilder().index(buildDefaultCodes(isExpired)).portfolio(new ArrayList<String>()).needIndex(0).build();
        return queryPortfolio(queryReq, true);
    }

    public Observable<Data<Boolean>> queryPortfolioByType(int aTab, boolean isExpired)
    {
        List<PortfolioBean> portfolios = getStocksByType(aTab);
        List<String> stocks = buildMarkList(portfolios, isExpired);
        // needIndex is 1 only when no stock marks are sent. CN index codes are included only when
        // AccountHelper.isMarginReady() is false.
        PortfolioQueryReq queryReq = PortfolioQueryReq.getBuilder().index(buildDefaultCodes(!AccountHelper.isMarginReady())).portfolio(stocks).needIndex(stocks.isEmpty() ? 1 : 0).notNeedVersion(1).build();
        return queryPortfolio(queryReq, false);
    }

    /**
     * A remote list at least as long as the local one replaces the field outright. A shorter one
     * only overwrites local entries with the same securityCode, and remote entries with no match
     * are dropped. For example, with 9 local and 6 remote entries, 6 are replaced and 3 are kept.
     * set() is not a structural change, so calling it inside the for-each does not trip the
     * iterator.
     */
    private void updateIndexList(ArrayList<PortfolioQueryResp.IndexData> remoteIndexList)
    {
        if (remoteIndexList.size() >= this.indexList.size())
        {
            this.indexList = remoteIndexList;
        }
        else
        {
            for (PortfolioQueryResp.IndexData remote : remoteIndexList)
            {
                for (SecurityBasicInfo securityBasicInfo : this.indexList)
                {
                    if (remote.securityCode.equals(securityBasicInfo.securityCode))
                    {
                        int i = this.indexList.indexOf(securityBasicInfo);
                        this.indexList.set(i, remote);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds allStockList as server entries first, then local-only entries. It returns true when
     * the two sides differed, which makes syncPortfolio upload the local result. A null server
     * list returns true without touching local data.
     */
    private boolean mergeServerData(List<PortfolioQueryResp.StockData> rspStockList)
    {
        LoggerFacade.info("begin to mergeServerData");
        boolean needUploadStock = false;
        if (rspStockList == null)
        {
            return true;
        }
        ArrayList<PortfolioBean> newLocalList = new ArrayList<PortfolioBean>();
        HashSet<String> serverNewStockMarks = new HashSet<String>(rspStockList.size());
        HashSet<String> oldStockMarks = new HashSet<String>();
        // A repeated server mark is removed from the caller's list itself and forces an upload.
        // Entries carrying oldStockMark record a rename, so the local entry under the old mark is
        // dropped below, and isSetMsg == 1 also moves data keyed by the old mark to the new one.
        for (Iterator serverListIterator = rspStockList.iterator(); serverListIterator.hasNext(); )
        {
            PortfolioQueryResp.StockData eachStockListData = (PortfolioQueryResp.StockData) serverListIterator.next();
            if (serverNewStockMarks.contains(eachStockListData.getStockMark()))
            {
                serverListIterator.remove();
                LoggerFacade.info("remove symbol: " + eachStockListData.securityCode);
                needUploadStock = true;
            }
            else
            {
                newLocalList.add(new PortfolioBean(eachStockListData));
                serverNewStockMarks.add(eachStockListData.getStockMark());
                if (!TextUtils.isEmpty(eachStockListData.oldStockMark))
                {
                    oldStockMarks.add(eachStockListData.oldStockMark);
                    LoggerFacade.info("old stockMark: %s, new stockMark: %s", eachStockListData.oldStockMark, eachStockListData.getStockMark());
                    if (eachStockListData.isSetMsg == 1)
                    {
                        StockMarkMigrator.migrate(eachStockListData.oldStockMark, eachStockListData.getStockMark());
                    }
                }
            }
        }

        // Local-only entries are appended after the server entries, so server order comes first.
        // Once the merged list holds 200 or more entries, no further local-only entry is kept.
        synchronized (allStockList)
        {
            HashSet<String> localStockMarks = new HashSet<String>(allStockList.size());
            for (PortfolioBean eachLocalStock : allStockList) {
                // Local entries under a renamed mark are skipped and left out of localStockMarks.
                // The server's new mark therefore counts as unseen locally, which later sets
                // needUploadStock.
                if (oldStockMarks.contains(eachLocalStock.getStockMark()))
                {
                    LoggerFacade.info("found old stock mark: " + eachLocalStock.getStockMark());
                    continue;
                }
                localStockMarks.add(eachLocalStock.getStockMark());
                if (serverNewStockMarks.contains(eachLocalStock.getStockMark()))
                {
                    continue;
                }
                if (newLocalList.size() >= 200)
                {
                    LoggerFacade.verbose("portfolio reach the limit, local size: %s");
                    break;
                }
                newLocalList.add(eachLocalStock);
                LoggerFacade.info("add symbol: " + eachLocalStock.getSecurityCode());
                needUploadStock = true;
            }
            // Reached only when no duplicate and no local-only entry was found. An empty local
            // list with a non-empty server list needs an upload, and so does any server mark that
            // is missing locally. For example, local {A, B} and server {A, B, C} find C and return
            // true.
            if (!needUploadStock)
            {
                if (localStockMarks.isEmpty())
                {
                    needUploadStock = !serverNewStockMarks.isEmpty();
                }
                else
                {
                    for (String serverStockMark : serverNewStockMarks)
                    {
                        if (!localStockMarks.contains(serverStockMark))
                        {
                            LoggerFacade.info("server new symbol: " + serverStockMark);
                            needUploadStock = true;
                            break;
                        }
                    }
                }
            }
            localStockMarks.clear();
            serverNewStockMarks.clear();
            // The contents are replaced in place, so the same list instance stays the lock that
            // other code synchronizes on.
            allStockList.clear();
            allStockList.addAll(newLocalList);
        }
        // Called after the lock is released, because saveAllStockListCache takes the same lock on
        // another thread to copy the list.
        saveAllStockListCache();
        if (needUploadStock)
        {
            BaseApplication.sendLocalAction("portfolio_refresh");
        }
        return needUploadStock;
    }

    /**
     * Assumes the response lists marks in the same relative order as allStockList. It walks the
     * local list once with a single response cursor, which moves on only when the current local
     * entry matches by current or old mark. For example, local [A, B, C] with response [A, C]
     * updates A, skips B and updates C. A response longer than the local list, or an empty or null
     * one, changes nothing and returns false.
     */
    private boolean updateLocalBeans(List<PortfolioQueryResp.StockData> rspStockList)
    {
        if (rspStockList == null) return false;
        if (rspStockList.isEmpty()) return false;
        if (rspStockList.size()<= this.allStockList.size())
        {
            HashSet<String> stockMarkSet = new HashSet<String>(this.allStockList.size());
            Iterator<PortfolioBean> localListIterator = this.allStockList.iterator();
            Iterator<PortfolioQueryResp.StockData> rspListIterator = rspStockList.iterator();
            PortfolioQueryResp.StockData rspStockData = rspListIterator.next();
            while (localListIterator.hasNext())
            {
                PortfolioBean localBean = localListIterator.next();
                if (localBean.getStockMark().equals(rspStockData.getStockMark())
                        || localBean.getStockMark().equals(rspStockData.oldStockMark))
                {
                    localBean.update(rspStockData, true);
                    if (rspListIterator.hasNext())
                    {
                        rspStockData = rspListIterator.next();
                    }
                }
                // While walking, it also removes later local entries whose mark was already seen,
                // so the list ends free of duplicate marks.
                if (stockMarkSet.contains(localBean.getStockMark()))
                {
                    localListIterator.remove();
                }
                else
                {
                    stockMarkSet.add(localBean.getStockMark());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sets each local entry's position flag to match whether its mark appears in holdingList, then
     * puts unknown holdings at the front while the list is below 200. Both passes are linear scans
     * per entry. It broadcasts and persists only when something changed, and the boolean result
     * gates the upload in mergeAndUpload.
     */
    private boolean mergeHoldings(List<PortfolioBean> holdingList)
    {
        LoggerFacade.info("start mergeUpdatedHoldingList allStockList size: %s", this.allStockList.size());
        LoggerFacade.info("start mergeUpdatedHoldingList holdingList size: %s", holdingList.size());
        boolean hasRefresh = false;
        synchronized (this.allStockList)
        {
            for(PortfolioBean localBean : this.allStockList)
            {
                PortfolioBean remoteBean = findBean(holdingList, localBean.getStockMark());
                if (remoteBean == null && localBean.isPosition())
                {
                    localBean.setPosition(false);
                }
                else if (remoteBean != null && !localBean.isPosition())
                {
                    localBean.setPosition(true);
                }
                else
                {
                    continue;
                }
                hasRefresh = true;
            }
            for (PortfolioBean remoteBean : holdingList)
            {
                // The 200 cap is checked per holding, so once the list is full the remaining new
                // holdings are left out.
                if (findBean(this.allStockList, remoteBean.getStockMark()) == null && this.allStockList.size() < 200)
                {
                    this.allStockList.add(0, remoteBean);
                    hasRefresh = true;
                }
            }
        }
        if (hasRefresh)
        {
            BaseApplication.sendLocalAction("portfolio_refresh_sync");
            saveAllStockListCache();
        }
        LoggerFacade.info("mergeUpdatedHoldingList end hasRefresh is %s, allStockList size %s", hasRefresh, this.allStockList.size());
        return hasRefresh;
    }

    /**
     * The refresh broadcast fires only when this add took the list from empty to one entry.
     * Persisting and uploading then run without the caller waiting.
     */
    private void syncAfterAdd()
    {
        if (this.allStockList.size() == 1)
        {
            BaseApplication.sendLocalAction("portfolio_refresh_sync");
        }
        saveAllStockListCache();
        uploadPortfolio().subscribe();
    }

    /**
     * The copy is made under the lock, so JSON serialization on the IO thread works on a stable
     * list while callers keep editing. The method returns at once, and the write finishes later.
     */
    private void saveAllStockListCache()
    {
        Completable.fromCallable(() -> {
            List<PortfolioBean> snapshot;
            synchronized (allStockList)
            {
                snapshot = new ArrayList<PortfolioBean>(allStockList);
            }
            portfolioCache.putString("allStockList", JsonUtil.toJson(snapshot));
            return None.VOID;
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Without a trade login it returns a code-0 result and makes no request. The version is raised
     * and persisted before the request, so a failed upload still uses up a number. For example,
     * local version 7 sends 8; if the server answers 5000 with version 12, local becomes 12 and
     * the next upload sends 13.
     */
    private Observable<Data<None>> uploadPortfolio()
    {
        if (!UserAccountManager.isTradeLoggedIn())
        {
            return Observable.just(new Data(0, null, None.VOID));
        }
        List<PortfolioUpdateReq.PortfolioItem> portfolioList = new ArrayList<PortfolioUpdateReq.PortfolioItem>();
        // Sends every entry of allStockList, whatever its market, with the position flag as 1 or
        // 0.
        for (PortfolioBean eachCnStock : getAllStocks())
        {
            portfolioList.add(new PortfolioUpdateReq.PortfolioItem(eachCnStock.getSecurityCode(), eachCnStock.getMarketCode(), eachCnStock.getSecurityType(), eachCnStock.isPosition() ? 1 : 0));
        }
        this.portfolioVersion++;
        this.portfolioCache.putLong("portfolio.version", this.portfolioVersion);
        PortfolioUpdateReq updateReq = PortfolioUpdateReq.getBuilder().portfolios(portfolioList).version(this.portfolioVersion).build();
        LoggerFacade.info("start to upload portfolio list");
        return MarketApi.updatePortfolio(updateReq).map(rspData -> {
            if (rspData.isSuccess())
            {
                LoggerFacade.info("upload portfolio list success, new version = %s", portfolioVersion);
            }
            else if (rspData.code == 5000)
            {
                long serverVersion = ((PortfolioUpdateResp) rspData.entity).version;
                LoggerFacade.verbose("upload portfolio failure！server version = %s, local version = %s", new Object[] { portfolioVersion, serverVersion });
                portfolioVersion = serverVersion;
                portfolioCache.putLong("portfolio.version", portfolioVersion);
            }
            else
            {
                LoggerFacade.error("upload portfolio failure！code = %s, local version = %s", rspData.code, portfolioVersion);
            }
            // Only the response code is passed on. onErrorReturn turns a stream error into a Data
            // item, so subscribers receive a result instead of an error.
            return new Data<>(rspData.code, null, None.VOID);
        }).onErrorReturn(ActionErrors::toErrorData);
    }

    /**
     * Uploads only when the query reports that the server and local lists differ. A query failure
     * is thrown as ActionException inside queryPortfolio and reaches the subscriber as an error.
     */
    public Observable<Data<None>> syncPortfolio(boolean isExpired)
    {
        return queryPortfolioRemote(isExpired).flatMap(rspData -> {
            if ((Boolean) rspData.entity)
            {
                return uploadPortfolio();
            }
            return Observable.just(new Data<>(0, null, None.VOID));
        });
    }

    public void clearSearchHistory()
    {
        this.searchHistory.clear();
        saveSearchHistory();
    }

    private void saveSearchHistory()
    {
        searchCache.putString("search_stock_history_v2", JsonUtil.toJson(this.searchHistory));
    }

    /**
     * The contents are replaced in place so any list handed out earlier by getHotStocks sees the
     * new entries, and they are then persisted.
     */
    public void setHotStocks(List<HotStockResp> lst)
    {
        this.hotStocks.clear();
        this.hotStocks.addAll(lst);
        searchCache.putString("hotStock", JsonUtil.toJson(this.hotStocks));
    }

    /**
     * Counts entries that pass isCnStock and are marked as positions.
     */
    public int countPositions()
    {
        int count = 0;
        for (PortfolioBean bean : allStockList)
        {
            if (isCnStock(bean) && bean.isPosition())
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the live field. Changes a caller makes to it change the manager's state but are not
     * persisted. getIndexList and getSearchHistory behave the same way, and getIndexList may later
     * return a different list after updateIndexList swaps the field.
     */
    public List<HotStockResp> getHotStocks()
    {
        return this.hotStocks;
    }

    public List<PortfolioQueryResp.IndexData> getIndexList()
    {
        return this.indexList;
    }

    public List<PortfolioSearchModel> getSearchHistory()
    {
        return this.searchHistory;
    }

    public List<PortfolioBean> getUsStocks()
    {
        List<PortfolioBean> realUsStocks = new ArrayList<PortfolioBean>();
        for (PortfolioBean eachUsStock : this.allStockList)
        {
            if (eachUsStock != null && isUsStock(eachUsStock))
            {
                realUsStocks.add(eachUsStock);
            }
        }
        return realUsStocks;
    }

    public boolean hasPosition()
    {
        for (PortfolioBean bean : this.allStockList)
        {
            if (bean != null && bean.isPosition())
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasStocks()
    {
        return !allStockList.isEmpty();
    }

    /**
     * Returns true only while DebugFlags.instance.isEnabled() is on. With the flag off it returns
     * false even for a held mark.
     */
    public boolean isHeld(String stockMark)
    {
        for (PortfolioBean portfolioBean : this.allStockList)
        {
            if (portfolioBean.getStockMark().equals(stockMark) && portfolioBean.isPosition() && DebugFlags.instance.isEnabled())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isPluginActive()
    {
        return this.pluginStatus == 2;
    }

    /**
     * The same 200 limit governs addBeanInternal, mergeServerData and mergeHoldings.
     */
    public boolean isFull()
    {
        return allStockList.size() >= 200;
    }

    /**
     * Takes the entries from getCnStocks and subtracts those whose security type equals "070102".
     */
    public int countNonFundStocks()
    {
        int fundSize = 0;
        List<PortfolioBean> cnStocks = getCnStocks();
        for (PortfolioBean eachLocalStock : cnStocks)
        {
            if ("070102".equals(eachLocalStock.getSecurityType()))
            {
                fundSize++;
            }
        }
        return cnStocks.size() - fundSize;
    }

    public int getStockCount()
    {
        return allStockList.size();
    }

    /**
     * A bean without basic info is tested with an empty market code. isUsStock and isCnStock do
     * the same.
     */
    private boolean isHkStock(PortfolioBean bean)
    {
        String marketCode = bean.getSecBasicInfo() != null ? bean.getSecBasicInfo().marketCode : "";
        return MarketUtils.isDomesticMarket(marketCode);
    }

    public List<PortfolioBean> getHkStocks()
    {
        List<PortfolioBean> allHkStocks = new ArrayList<PortfolioBean>();
        for (PortfolioBean eachHkStock : allStockList)
        {
            if (eachHkStock != null && isHkStock(eachHkStock))
            {
                allHkStocks.add(eachHkStock);
            }
        }
        return allHkStocks;
    }

    /**
     * Work after the response moves to the IO scheduler, so merging and disk writes run off the
     * caller's thread. Only a strict success carrying a portfolio is accepted; anything else is
     * thrown as ActionException.
     */
    private Observable<Data<Boolean>> queryPortfolio(PortfolioQueryReq req, boolean isSync)
    {
        LoggerFacade.info("start to request portfolio list");
        return MarketApi.queryPortfolio(req).observeOn(Schedulers.io()).map(rspData -> {
            if (rspData.isStrictSuccess())
            {
                PortfolioQueryResp.PortfolioInfo portfolioInfo = ((PortfolioQueryResp) rspData.entity).portfolio;
                if (portfolioInfo != null)
                {
                    LoggerFacade.info("request portfolio list success");
                    boolean needUpdate = false;
                    if (isSync)
                    {
                        long svrVersion = portfolioInfo.version;
                        LoggerFacade.info("local version is %s, server version is %s", portfolioVersion, svrVersion);
                        // A server version of -1 with no data discards the response and returns
                        // false. With data present, the list is still merged but the local version
                        // is kept.
                        if (svrVersion == -1L)
                        {
                            LoggerFacade.error("server version error! svrVersion: %s", svrVersion);
                            if (portfolioInfo.data == null)
                            {
                                LoggerFacade.error("server return data is null, ignore this response.");
                                return new Data<>(rspData.code, null, false);
                            }
                        }
                        else
                        {
                            this.portfolioVersion = svrVersion;
                            this.portfolioCache.putLong("portfolio.version", this.portfolioVersion);
                        }
                        needUpdate = mergeServerData(portfolioInfo.data);
                    }
                    else
                    {
                        // On a non-sync query, needUpdate stays false, so syncPortfolio never
                        // uploads after it.
                        updateLocalBeans(portfolioInfo.data);
                    }
                    // The updated index list is persisted right after each index payload is
                    // applied.
                    if (((PortfolioQueryResp) rspData.entity).index != null)
                    {
                        updateIndexList(new ArrayList<PortfolioQueryResp.IndexData>(((PortfolioQueryResp) rspData.entity).index.data));
                        this.indexCache.putString("index.list", JsonUtil.toJson(this.indexList));
                    }
                    LoggerFacade.info("server portfolio data need update: %s", needUpdate);
                    return new Data<>(rspData.code, null, needUpdate);
                }
            }
            LoggerFacade.error("query portfolio list failure, code = %s, msg = %s", rspData.code, rspData.error);
            throw new ActionException(rspData.code, "");
        });
    }

    /**
     * Matches only the three HK index codes. US and CN index marks are treated as ordinary stocks.
     */
    private boolean isIndexBean(PortfolioBean bean)
    {
        String stockMark = bean.getStockMark();
        return this.hkIndexCodes[0].equals(stockMark) || this.hkIndexCodes[1].equals(stockMark) || this.hkIndexCodes[2].equals(stockMark);
    }

    private boolean isUsStock(PortfolioBean bean)
    {
        String marketCode = bean.getSecBasicInfo() != null ? bean.getSecBasicInfo().marketCode : "";
        return MarketUtils.isUsMarket(marketCode);
    }

    /**
     * Returns a new list holding the same bean objects. Edits to the list do not reach the
     * manager, but edits to a bean do.
     */
    public List<PortfolioBean> getAllStocks()
    {
        return new ArrayList<PortfolioBean>(this.allStockList);
    }

    /**
     * All marks are removed while the lock is held once. Afterwards it persists and uploads, and
     * on the main thread it broadcasts a refresh if the list is now empty or a removed entry was a
     * position. Marks not found are ignored.
     */
    public void removeStocks(List<String> stockMarks)
    {
        boolean removed;
        boolean removedPosition;
        synchronized (this.allStockList)
        {
            removed = false;
            removedPosition = false;
            for (String stockMark : stockMarks)
            {
                int index = indexOfStock(stockMark);
                if (index != -1)
                {
                    if (this.allStockList.remove(index).isPosition())
                    {
                        removedPosition = true;
                    }
                    removed = true;
                }
            }
        }
        if (removed)
        {
            saveAllStockListCache();
            // removedPosition is assigned more than once, so the lambda cannot capture it
            // directly. This copy is needed for the callback to compile.
            boolean notifyRefresh = removedPosition;
            uploadPortfolio().observeOn(AndroidSchedulers.mainThread()).subscribe(rspData -> {
                if (allStockList.isEmpty() || notifyRefresh) {
                    BaseApplication.sendLocalAction("portfolio_refresh_sync");
                }
            });
        }
    }

    public void removeStock(String stockMark)
    {
        int index = indexOfStock(stockMark);
        if (index != -1)
        {
            // The bean is kept so the upload callback can check whether a position was removed
            // after the entry has left the list.
            PortfolioBean bean = this.allStockList.get(index);
            synchronized (this.allStockList)
            {
                this.allStockList.remove(index);
            }
            saveAllStockListCache();
            uploadPortfolio().observeOn(AndroidSchedulers.mainThread()).subscribe(rspData -> {
                if (allStockList.isEmpty() || bean.isPosition()) {
                    BaseApplication.sendLocalAction("portfolio_refresh_sync");
                }
            });
        }
    }

    public void removeBean(PortfolioBean stockBean)
    {
        if (stockBean == null) return;
        removeStock(stockBean.getStockMark());
    }

    /**
     * Returns the first bean with an equal mark. A null mark, or a null or empty list, gives null.
     */
    private PortfolioBean findBean(List<PortfolioBean> holdingList, String stockMark)
    {
        if (stockMark != null && holdingList != null && !holdingList.isEmpty())
        {
            for (PortfolioBean portfolioBean : holdingList)
            {
                if (portfolioBean.getStockMark().equals(stockMark)) return portfolioBean;
            }
        }
        return null;
    }

    public Observable<Data<None>> mergeAndUpload(List<PortfolioBean> remoteBeans)
    {
        // filter drops the item when mergeHoldings reports no change, so the stream completes with
        // nothing emitted and no upload. The merge runs when the stream is subscribed, on the
        // subscribing thread.
        return Observable.just(remoteBeans).filter(remoteHoldings -> mergeHoldings(remoteHoldings)).flatMap(aBoolean -> uploadPortfolio());
    }

    /**
     * Chooses beans whose market code passes MarketUtils.isHongKongMarket.
     */
    private boolean isCnStock(PortfolioBean bean)
    {
        String marketCode = bean.getSecBasicInfo() != null ? bean.getSecBasicInfo().marketCode : "";
        return MarketUtils.isHongKongMarket(marketCode);
    }

    public void setPluginStatus(int newPluginStatus)
    {
        LoggerFacade.info("portfolio lastPluginStatus = " + newPluginStatus);
        this.pluginStatus = newPluginStatus;
    }

    /**
     * Tabs 0 to 4 map to positions, all, getHkStocks, getCnStocks and getUsStocks. Any other value
     * gives an immutable empty list.
     */
    public final List<PortfolioBean> getStocksByType(int portfolioTab)
    {
        switch (portfolioTab)
        {
            case 0:
                return getPositions();
            case 1:
                return getAllStocks();
            case 2:
                return getHkStocks();
            case 3:
                return getCnStocks();
            case 4:
                return getUsStocks();
            default:
                return Collections.emptyList();
        }
    }

    public List<PortfolioBean> getCnStocks()
    {
        List<PortfolioBean> result = new ArrayList<PortfolioBean>();
        for (PortfolioBean eachStock : this.allStockList)
        {
            if (eachStock != null && isCnStock(eachStock))
            {
                result.add(eachStock);
            }
        }
        return result;
    }

    public List<PortfolioBean> getPositions()
    {
        List<PortfolioBean> result = new ArrayList<PortfolioBean>();
        for (PortfolioBean eachStock : this.allStockList)
        {
            if (eachStock != null && eachStock.isPosition())
            {
                result.add(eachStock);
            }
        }
        return result;
    }

    public void addSearchHistory(PortfolioSearchModel model)
    {
        if (model == null) return;
        for (PortfolioSearchModel historyModel : this.searchHistory)
        {
            if (historyModel.getMarketCode().equals(model.getMarketCode()) && historyModel.getStockCode().equals(model.getStockCode()))
            {
                return;
            }
        }
        if (this.searchHistory.size() > 50)
        {
            this.searchHistory.remove(50);
        }
        this.searchHistory.add(0, model);
        saveSearchHistory();
    }

    public boolean containsStock(String stockMark)
    {
        if (stockMark == null) return false;
        for (PortfolioBean eachStock : this.allStockList)
        {
            if (eachStock.getStockMark().equals(stockMark))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Tabs 2 and 4 give an empty map. Other tabs map each mark from collectStockMarks to
     * marketTypeCodes; for example, tab 0 maps only non-index marks that pass isCnStock and are
     * positions.
     */
    public HashMap<String, String[]> buildTypeMap(int portfolioTab)
    {
        HashMap<String, String[]> typeMap = new HashMap<String, String[]>();
        if (2 == portfolioTab || 4 == portfolioTab)
        {
            return typeMap;
        }
        List<String> stockMarkList = collectStockMarks(portfolioTab);
        for (String stockMark : stockMarkList)
        {
            typeMap.put(stockMark, marketTypeCodes);
        }
        return typeMap;
    }

    /**
     * Skips events whose id is 200 and parses each remaining payload as a quote list. On the main
     * thread it writes each quote into the matching bean and then passes the list on unchanged.
     * Quotes for marks that are not in the list are skipped.
     */
    public Observable<List<PortfolioQuoteResp>> watchQuotes(CacheResult<EventSourceResp> cacheResult)
    {
        return cacheResult.getObservable()
                .filter(eventSourceResp -> eventSourceResp.id != 200)
                .map(eventSourceResp -> {
                    LoggerFacade.info("eventSourceResp ----> " + eventSourceResp.toString());
                    return (List<PortfolioQuoteResp>) JsonUtil.fromJson(eventSourceResp.data, new PortfolioQuoteListType(this).getType());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(portfolioQuoteResps -> {
                    for (PortfolioQuoteResp responseData : portfolioQuoteResps)
                    {
                        int pos = LoginStateManager.indexOfStockMark(allStockList, responseData.getStockMark());
                        if (pos != -1)
                        {
                            synchronized (allStockList)
                            {
                                // A value that fails to parse becomes 0. Price and change keep 3
                                // decimals, with change and ratio carrying a sign.
                                allStockList.get(pos).update(
                                        NumberFormatter.formatFloatNoSign(NumberUtils.parseFloatOr(responseData.getCurrentPrice(), 0.0f), 3),
                                        NumberFormatter.formatFloatSigned(NumberUtils.parseFloatOr(responseData.getChangeValue(), 0.0f), 3),
                                        NumberFormatter.formatPercentSigned(NumberUtils.parseFloatOr(responseData.getChangeRatio(), 0.0f)));
                            }
                        }
                    }
                    return portfolioQuoteResps;
                });
    }

    public boolean addStock(SecurityBasicInfo bean)
    {
        return addStockInternal(bean, true);
    }

    private boolean addStockInternal(SecurityBasicInfo info, boolean sync)
    {
        return addBeanInternal(new PortfolioBean(info), sync);
    }

    public boolean addBean(PortfolioBean bean)
    {
        return addBeanInternal(bean, true);
    }

    /**
     * Returns false only when the bean is new and the list is full. A null bean or a mark already
     * present returns true without changing anything. New beans go to index 0, and sync triggers a
     * persist plus upload.
     */
    private boolean addBeanInternal(PortfolioBean bean, boolean sync)
    {
        if (bean != null && indexOfStock(bean.getStockMark()) == -1)
        {
            if (isFull())
            {
                return false;
            }
            synchronized (allStockList)
            {
                this.allStockList.add(0, bean);
            }
            if (sync)
            {
                syncAfterAdd();
            }
        }
        return true;
    }

    /**
     * Adds without per-item syncing, so a batch costs one persist and one upload. Items past the
     * 200 cap are skipped, because the result of addStockInternal is not checked. The broadcast
     * fires when the batch leaves exactly one entry.
     */
    public Observable<Data<None>> addStocks(List<SecurityBasicInfo> infos)
    {
        for (SecurityBasicInfo info : infos)
        {
            addStockInternal(info, false);
        }
        if (allStockList.size() == 1)
        {
            BaseApplication.sendLocalAction("portfolio_refresh_sync");
        }
        saveAllStockListCache();
        return uploadPortfolio().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns -1 when the mark is absent, which the callers test for.
     */
    private int indexOfStock(String stockMark)
    {
        return LoginStateManager.indexOfStockMark(allStockList, stockMark);
    }

    /**
     * The target index is read before startStock is removed. For example, in [A, B, C], moving A
     * onto C gives index 2 and then [B, C, A]; moving C onto A gives index 0 and then [C, A, B].
     * If startStock is not in the list, remove does nothing and the bean is inserted as a new
     * entry.
     */
    public void moveStock(PortfolioBean startStock, PortfolioBean endStock)
    {
        if (startStock == null || endStock == null) return;
        synchronized (allStockList)
        {
            int index = this.allStockList.indexOf(endStock);
            if (index < 0)
            {
                LoggerFacade.verbose("can't move portfolio in allStockList!");
                return;
            }
            this.allStockList.remove(startStock);
            this.allStockList.add(index, startStock);
        }
        saveAllStockListCache();
        uploadPortfolio().subscribe();
    }

    /**
     * Empties every key in portfolioCache, including the stored version, as well as the in-memory
     * list. The search, hot-stock and index caches are left untouched.
     */
    public synchronized void clear()
    {
        this.portfolioCache.clear();
        this.allStockList.clear();
        this.portfolioVersion = 0L;
        BaseApplication.sendLocalAction("portfolio_refresh_sync");
    }
}
