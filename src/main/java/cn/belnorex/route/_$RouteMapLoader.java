/*
 * Supplies the route table: load builds a new HashMap from lowercase route keys to the activity
 * classes they open. Several keys share one class, and key text does not always follow the class
 * name, so callers must look up the exact strings listed here.
 */
package cn.belnorex.route;

import cn.belnorex.route.api.RouteMapLoader;

import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.ui.FilterPathActivity;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.SplashActivity;
import com.zenbedex.ui.information.InfoSingleActivity;
import com.zenbedex.ui.market.detail.AnalystRatingChangeActivity;
import com.zenbedex.ui.market.detail.MarketStockActivity;
import com.zenbedex.ui.market.newstock.NewStockCalendarActivity;
import com.zenbedex.ui.market.newstock.NewStockDetailActivity;
import com.zenbedex.ui.market.tabview.DividendsActivity;
import com.zenbedex.ui.market.tabview.MarginStockActivity;
import com.zenbedex.ui.market.warrants.WarrantsActivity;
import com.zenbedex.ui.personal.MessageCenterActivity;
import com.zenbedex.ui.personal.MessageListActivity;
import com.zenbedex.ui.personal.account.LoginRegisterActivity;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;
import com.zenbedex.ui.personal.assets.BindSettlementAccountActivity;
import com.zenbedex.ui.personal.assets.BindSettlementAccountSuccessActivity;
import com.zenbedex.ui.personal.profile.PersonalBaseDataActivity;
import com.zenbedex.ui.personal.streaming.StreamingApplyConfirmActivity;
import com.zenbedex.ui.personal.streaming.StreamingApplyRecordActivity;
import com.zenbedex.ui.personal.streaming.StreamingApplySuccessActivity;
import com.zenbedex.ui.personal.streaming.StreamingProtocolConfirmActivity;
import com.zenbedex.ui.trade.HasAccountActivity;
import com.zenbedex.ui.trade.OrderDetailActivity;
import com.zenbedex.ui.trade.ipo.IpoTradeProtocolConfirmActivity;
import com.zenbedex.ui.trade.ipo.IpoTradeSubscribeConfirmActivity;

import java.util.HashMap;
import java.util.Map;

public class _$RouteMapLoader implements RouteMapLoader {
   @Override
   public Map<String, Class<?>> load() {
      // A fresh map per call means changes by one caller never reach another; all keys are
      // distinct, so no put overwrites an earlier entry.
      Map<String, Class<?>> map = new HashMap<>();
      map.put("warrants", WarrantsActivity.class);
      map.put("ipotradeprotocolconfirm", IpoTradeProtocolConfirmActivity.class);
      map.put("ipotradesubscribeconfirm", IpoTradeSubscribeConfirmActivity.class);
      map.put("orderdetail", OrderDetailActivity.class);
      map.put("bindsettlementaccount", BindSettlementAccountActivity.class);
      map.put("bindsettlementaccountsuccess", BindSettlementAccountSuccessActivity.class);
      map.put("loginregister", LoginRegisterActivity.class);
      // Key spelling differs from the class name here, as it also does for mybasicinfo, webview,
      // featurednewslist and stocktrade below.
      map.put("loginverification", LoginVerifyActivity.class);
      map.put("streamingapplyconfirm", StreamingApplyConfirmActivity.class);
      map.put("streamingapplyrecord", StreamingApplyRecordActivity.class);
      map.put("streamingapplysuccess", StreamingApplySuccessActivity.class);
      map.put("streamingprotocolconfirm", StreamingProtocolConfirmActivity.class);
      map.put("mybasicinfo", PersonalBaseDataActivity.class);
      map.put("featurednewslist", InfoSingleActivity.class);
      map.put("webview", JockeyActivity.class);
      // This key and the next both open FilterPathActivity, so a lookup by class alone cannot
      // recover which key was used.
      map.put("browser", FilterPathActivity.class);
      map.put("openapp", FilterPathActivity.class);
      map.put("mainpage", FragmentMainActivity.class);
      map.put("splash", SplashActivity.class);
      map.put("analystratedetail", AnalystRatingChangeActivity.class);
      map.put("stockdetail", MarketStockActivity.class);
      map.put("ipocalendar", NewStockCalendarActivity.class);
      map.put("ipodetail", NewStockDetailActivity.class);
      map.put("dividends", DividendsActivity.class);
      map.put("marginlist", MarginStockActivity.class);
      map.put("messagecenter", MessageCenterActivity.class);
      // This and the next four message keys all map to MessageListActivity. String keys are
      // case-sensitive, so "SystemMessage" finds nothing and get returns null.
      map.put("systemmessage", MessageListActivity.class);
      map.put("trademessage", MessageListActivity.class);
      map.put("activitymessage", MessageListActivity.class);
      map.put("quotemessage", MessageListActivity.class);
      map.put("safetymessage", MessageListActivity.class);
      map.put("stocktrade", HasAccountActivity.class);
      // The map is returned mutable and unsynchronized, so a caller sharing it across threads must
      // guard it itself.
      return map;
   }
}
