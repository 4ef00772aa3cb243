/*
 * Shows the stocks of one portfolio type in a list where the user can pick rows, select or clear
 * all of them, and delete the picked rows after confirming in a dialog. The constructor creates a
 * StockEditAdapter and registers this frame as its Observer, so the adapter's string notifications
 * reach update and drive the select-all label and the delete button. Deleting builds a key for
 * each selected item, asks StockRemindManager to drop reminders for the items that carry messages,
 * removes the stocks through PortfolioManager and then reloads the list. The reminder request's
 * Disposable is kept until onDestroy, and request errors come back through onFailure.
 */
package com.zenbedex.ui.portfolio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.contract.DetailCallback;
import com.zenbedex.ui.market.finance.StockRemindManager;
import com.zenbedex.ui.portfolio.adapter.StockEditAdapter;
import com.zenbedex.widget.dialog.NotifyDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Editable list of the portfolio stocks of one type.
 */
public class PortfolioEditListFrame extends BaseFrame implements Observer, DetailCallback {
  private RecyclerView portfolioListView;
  // bottom buttons
  private TextView selectAllButton;
  private TextView deleteButton;
  // status
  private boolean allSelected = false;
  StockEditAdapter adapter;
  private StockRemindManager marketEditPresenter;
  /**
   * Holds only the most recent reminder-deletion request, which onDestroy disposes.
   */
  private Disposable deleteDisposable;

  private LinearLayout bottomButtons;
  private TextView noStockHint;
  private LinearLayout portfolioListTitle;

  private PortfolioManager portfolioManager = PortfolioManager.getInstance();

  private String title;
  private Context context;
  private int portfolioType;

  public PortfolioEditListFrame(Context context, String title, int portfolioType) {
    // The layout is inflated here so initViews can look up its views, and initViews must run
    // before updateListVisibility because that method uses those views.
    super(View.inflate(context, R.layout.stock_and_exchange_edit_list_view, null), title);
    this.context = context;
    this.portfolioType = portfolioType;
    this.title = title;
    // The adapter is created before initViews because initViews attaches it to the RecyclerView.
    adapter = new StockEditAdapter(context, portfolioType);
    adapter.addObserver(this);
    marketEditPresenter = new StockRemindManager(this);
    initViews();
    updateListVisibility();
  }

  private void adjustNamePadding() {
    // Only type 0 adds a 16 dp left padding to the name header; the density turns dp into pixels,
    // so a density of 3 gives 48 px.
    if (portfolioType == 0) {
      portfolioListTitle.findViewById(R.id.name).setPadding((int) (16F * DensityUtil.getDensity()), 0, 0, 0);
    }
  }

  private void updateListVisibility() {
    // Reads the stocks again from PortfolioManager on each call, so removals and changes made
    // elsewhere appear; a null or empty result hides the title, buttons and list and shows the
    // empty hint.
    List<PortfolioBean> portfolios = portfolioManager.getStocksByType(portfolioType);
    adapter.setPortfolios(portfolios);
    if (portfolios == null || portfolios.isEmpty()) {
      portfolioListTitle.setVisibility(View.GONE);
      bottomButtons.setVisibility(View.GONE);
      noStockHint.setVisibility(View.VISIBLE);
      portfolioListView.setVisibility(View.GONE);
    } else {
      portfolioListTitle.setVisibility(View.VISIBLE);
      // The type 0 list hides the bottom buttons even when it has rows, so it offers no select-all
      // or delete here.
      bottomButtons.setVisibility(portfolioType == 0 ? View.GONE : View.VISIBLE);
      noStockHint.setVisibility(View.GONE);
      portfolioListView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The count comes from adapter.getSelectedCount; for example 3 shows the delete_param text
   * filled with "3", in red and enabled, while 0 also resets the select-all label and disables
   * delete.
   */
  public void updateDeleteButton(int count) {
    if (count != 0) {
      deleteButton.setText(context.getResources().getString(R.string.delete_param, String.valueOf(count)));
      deleteButton.setTextColor(context.getResources().getColor(R.color.st_bg_common_master_red));
      deleteButton.setEnabled(true);
    } else {
      selectAllButton.setText(R.string.select_all);
      deleteButton.setText(R.string.delete);
      deleteButton.setTextColor(context.getResources().getColor(R.color.st_text_common_hint_white));
      deleteButton.setEnabled(false);
    }
  }

  /**
   * Builds a list of keys from the adapter's selected items, and a comma-joined string of those
   * that have reminder messages.
   */
  public void deleteSelected() {
    List<StockEditAdapter.StockEditItem> items = adapter.getItems();
    List<String> list = new ArrayList<>();
    //查询所有的有提醒的自选股
    String needDeleteStockRemindCodes = "";
    for (int i = 0; i < items.size(); i++) {
      StockEditAdapter.StockEditItem item = items.get(i);
      if (!item.selected) {
        continue;
      }
      // The key is the market code followed by the security code; the same string is used for
      // removal and for reminder deletion.
      String marketCode = item.marketCode.concat(item.securityCode);
      list.add(marketCode);
      if (item.hasMessage) {
        // The first code is added bare and later ones after a comma, so codes X then Y give "X,Y".
        if (TextUtils.isEmpty(needDeleteStockRemindCodes)) {
          needDeleteStockRemindCodes = needDeleteStockRemindCodes.concat(marketCode);
        } else {
          needDeleteStockRemindCodes = needDeleteStockRemindCodes.concat(",").concat(marketCode);
        }
      }
    }
    // delete stock remind
    if (!TextUtils.isEmpty(needDeleteStockRemindCodes)) {
      LoggerFacade.info("PortfolioEditListFrame delete portfolio, delete stock remind = %s", needDeleteStockRemindCodes);
      deleteDisposable = marketEditPresenter.deleteStockRemind(needDeleteStockRemindCodes);
    }
    // Removal runs whatever happens to the reminder request; with nothing selected the list is
    // empty.
    portfolioManager.removeStocks(list);
    LoggerFacade.info("PortfolioEditListFrame delete portfolio, delete list = %s", list.toString());
    updateListVisibility();
  }

  protected void initViews() {
    portfolioListView = (RecyclerView) findViewById(R.id.portfolioEditListView);
    selectAllButton = (TextView) findViewById(R.id.stockEditSelect);
    deleteButton = (TextView) findViewById(R.id.stockEditDelete);
    bottomButtons = (LinearLayout) findViewById(R.id.bottomButtons);
    portfolioListTitle = (LinearLayout) findViewById(R.id.portfolioListTitle);
    noStockHint = (TextView) findViewById(R.id.no_stock_hint);
    noStockHint.setText(getFormattedString(R.string.has_no_portfolio, title));
    adjustNamePadding();

    portfolioListView.setAdapter(adapter);
    portfolioListView.setHasFixedSize(true);
    portfolioListView.setLayoutManager(new LinearLayoutManager(context));

    attachItemTouchHelper(portfolioListView);

    // Select-all lets the adapter choose which rows count through selectNonPositionItems, while
    // cancel clears the selection and disables delete right here.
    selectAllButton.setOnClickListener(v -> {
      if (!allSelected) {
        allSelected = !allSelected;
        selectAllButton.setText(R.string.cancel_all_select);
        adapter.selectNonPositionItems();
      } else {
        allSelected = !allSelected;
        selectAllButton.setText(R.string.select_all);
        adapter.clearSelection();
        deleteButton.setText(R.string.delete);
        deleteButton.setEnabled(false);
      }
    });
    // deleteSelected runs only from the dialog's positive button; the label reset after show runs
    // at once, before the user answers.
    deleteButton.setOnClickListener(v -> {
      NotifyDialog.Builder builder = NotifyDialog.newBuilder();
      builder.setMessage(context.getResources().getString(R.string.delete_confirm));
      builder.setPositiveButton(context.getResources().getString(R.string.sure), view -> {
        deleteSelected();
      });
      builder.setNegativeText(context.getResources().getString(com.ixdario.sdk.R.string.cancel));
      builder.setSwapButtons();
      builder.create(context).show();
      deleteButton.setText(R.string.delete);
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the pending reminder request, if any, when the frame goes away.
    RxTransformers.disposeQuietly(deleteDisposable);
  }

  @Override
  public void update(Observable observable, Object arg) {
    String msg = (String) arg;
    switch (msg) {
      case "hasSelectAll":
        allSelected = true;
        selectAllButton.setText(R.string.cancel_all_select);
        break;
      case "hasCancelSelectAll":
        allSelected = false;
        selectAllButton.setText(R.string.select_all);
        break;
      case "hasChangeSelectItem":
        updateDeleteButton(adapter.getSelectedCount());
        break;
    }
  }

  @Override
  public void onShow() {
    super.onShow();
    // Reloads each time the frame is shown so stocks edited elsewhere appear.
    updateListVisibility();
  }

  private void attachItemTouchHelper(RecyclerView portfolioListView) {
    // The touch helper is attached to the list and also handed to the adapter.
    ItemTouchHelper touchHelper = new ItemTouchHelper(new EditItemTouchCallback(this, 3, 0));
    touchHelper.attachToRecyclerView(portfolioListView);
    adapter.setTouchHelper(touchHelper);
  }

  @Override
  public void onFailure(int requestId, Object error) {
    // Only request 0 is handled; its error is cast to String and an empty message shows no toast.
    switch (requestId) {
      case 0:
        String errorMsg = (String) error;
        if (!TextUtils.isEmpty(errorMsg)) {
          SuperToast.show(BaseApplication.getAppContext(), errorMsg);
        }
        break;
    }
  }

  @Override
  public void onSuccess(int requestId, Object entity) {

  }


}
