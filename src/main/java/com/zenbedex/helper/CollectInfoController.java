/*
 * Drives the collect toggle button for one information item. The constructor queries the current
 * status at once, and only when that query succeeds is the button shown, given its icon and wired
 * to onCollectClick. A click while not trade-logged-in starts login with a CollectLoginCallback
 * that repeats the click; otherwise it calls cancelCollect or addCollect depending on the
 * collected flag, and a success flips the flag and icon. Every subscription goes into one
 * CompositeDisposable that onDestroy disposes.
 */
package com.zenbedex.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.information.data.CollectInfoRepository;
import com.zenbedex.ui.personal.login.LoginFlow;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CollectInfoController {

    /**
     * Once disposed in onDestroy, the composite also disposes anything added to it later, so
     * requests started afterwards are cancelled at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private CollectInfoRepository collectModel;
    private Activity activity;
    private CollectInfoQueryReq queryReq;

    private Disposable collectDisposable;

    private TextView collectButton;
    private boolean collected;

    public CollectInfoController(Activity activity, final CollectInfoQueryReq queryReq, TextView collectButton) {
        this.collectModel = new CollectInfoRepository();
        this.activity = activity;
        this.queryReq = queryReq;
        this.collectButton = collectButton;

        queryCollectStatus();
    }

    final void onCollectClick() {
        // onDestroy clears activity, so a click or a login callback that arrives after destroy
        // stops here.
        if (activity == null) {
            return;
        }

        if (!UserAccountManager.isTradeLoggedIn()) {
            LoginFlow.startLogin(activity, true,
                    new CollectLoginCallback(this));
            return;
        }

        if (collectDisposable != null) {
            // Removing it from the composite also disposes it, so an earlier request still in
            // flight is cancelled before the new one starts.
            disposables.remove(collectDisposable);
        }

        // The button stays disabled until doFinally runs on success, error or dispose, which
        // blocks a second submit while one is pending.
        collectButton.setEnabled(false);
        // The text is picked from the flag before the request: collected true gives the cancel
        // text and the cancel call, false gives the add text and the add call.
        final String currentCollectAction = BaseApplication.getAppContext().getString(collected ? R.string.have_cancel_collection : R.string.have_add_collection);
        LoggerFacade.info("start to change info collect status, action is %s", currentCollectAction);
        collectDisposable = (collected
                ? collectModel.cancelCollect(queryReq)
                : collectModel.addCollect(queryReq)).doFinally(() -> collectButton.setEnabled(true))
                .subscribe((Consumer<Boolean>) isSuccess -> {
                    if (isSuccess) {
                        LoggerFacade.info("change info collect status success, action is %s", currentCollectAction);
                        SuperToast.show(BaseApplication.getAppContext(), currentCollectAction);
                        // The flag read here is the one that chose the action, so a successful
                        // cancel sets false and a successful add sets true.
                        updateCollectIcon(!collected);
                    } else {
                        LoggerFacade.error("change info collect status failed, action is %s",currentCollectAction);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    LoggerFacade.error("%s have error,e = %s", currentCollectAction, throwable);
                });
        disposables.add(collectDisposable);
    }

    private void queryCollectStatus() {
        LoggerFacade.info("start to query whether collect information, infoReq = %s", queryReq);
        final Disposable disposable = collectModel.checkCollected(queryReq)
                .subscribe((Consumer<Data<Boolean>>) result -> {
                    LoggerFacade.info("query whether collect information success, collect status = %s, infoReq = %s", result.entity, queryReq);
                    collectButton.setVisibility(View.VISIBLE);
                    // Clearing the text leaves only the compound drawable as the button's content.
                    collectButton.setText(null);
                    updateCollectIcon(result.entity);
                    collectButton.setOnClickListener(v -> onCollectClick());
                }, (Consumer<Throwable>) throwable -> {
                    LoggerFacade.error("query whether collect information failed, infoReq = %s, error = %s", queryReq, throwable);
                });
        disposables.add(disposable);
    }

    public void onDestroy() {
        disposables.dispose();
        activity = null;
    }

    private void updateCollectIcon(boolean isCollected) {
        collected = isCollected;
        // The drawable goes in the right-hand slot; the zeros leave the other three slots without
        // a drawable.
        collectButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, collected ? R.drawable.btn_collect_highlight : R.drawable.btn_collect_normal, 0);
    }
}
