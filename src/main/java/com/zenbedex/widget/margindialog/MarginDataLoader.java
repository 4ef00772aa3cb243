/*
 * Fetches margin data behind a loading dialog, converts it to a MarginInfo and shows it in a
 * MarginDialog. load() subscribes to the deferred source and maps each value through the
 * listener's onPerform, or casts it directly. On the main thread it fills the dialog's progress
 * and shows it, and closing that dialog hands the raw value to onSuccess. The loading dialog, the
 * subscription and the last result are fields shared across runs, and the listener is read when
 * each step runs rather than when load() is called.
 */
package com.zenbedex.widget.margindialog;

import android.app.Activity;

import com.zenbedex.helper.TradeErrorMessageHelper;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.widget.dialog2.LoadingDialog;
import com.zenbedex.widget.dialog2.MarginDialog;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.Callable;

public class MarginDataLoader<T> {

	private final Activity activity;

	private final Callable<? extends SingleSource<? extends T>> source;

	private ResultListener<T> resultListener;

	/**
	 * Raw value of the current run; reset to null when a run starts, and onSuccess fires only
	 * while it is non-null.
	 */
	private T result;

	private LoadingDialog loadingDialog;

	private Disposable disposable;

	public MarginDataLoader(Activity activity, Callable<? extends SingleSource<? extends T>> source) {
		this.activity = activity;
		this.source = source;
	}

	public void setResultListener(ResultListener<T> listener) {
		resultListener = listener;
	}

	public void load() {
		// Created once and reused; any dismissal of it, by the user or after completion, disposes
		// the current subscription.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity, true);
			loadingDialog.setOnDismissListener((di) -> {
				if (disposable != null) {
					disposable.dispose();
				}
			});
		}
		MarginDialog dialog = new MarginDialog(activity);
		dialog.setOnDismissListener((di) -> {
			if (resultListener != null && result != null) {
				resultListener.onSuccess(result);
			}
		});
		// While the loading dialog is showing a run is still in flight, so a repeated call starts
		// nothing new.
		if (loadingDialog.isShowing()) {
			return;
		}
		loadingDialog.show();
		result = null;
		// defer calls the source Callable again on every load(), so each run fetches fresh data;
		// without a listener the value must already be a MarginInfo, otherwise the ActionException
		// reaches the error consumer below.
		disposable = Single.<T>defer(source).map((rawResult) -> {
			result = rawResult;
			if (resultListener != null) {
				return resultListener.onPerform(rawResult);
			} else if (rawResult instanceof MarginInfo) {
				return (MarginInfo)rawResult;
			} else {
				throw new ActionException("missing OnPerformListener!");
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<MarginInfo>) (margin) -> {
			LoggerFacade.info("query fetch margin newest data is succeed");
			loadingDialog.dismiss();
			dialog.updateProgress(
					margin.getCnyMarginRatio(),
					margin.getUsdMarginRatio(),
					margin.getCnyMarginLimit(),
					margin.getUsdMarginLimit()
			);
			dialog.show();
		}, (Consumer<Throwable>) (throwable) -> {
			loadingDialog.dismiss();
			// The error message is shown only when a listener exists and its onError returns false
			// (the default); with no listener, only the log entry remains.
			if (resultListener != null && !resultListener.onError(throwable)) {
				TradeErrorMessageHelper.showError(activity, ActionErrors.codeOf(throwable), throwable.getMessage());
			}
			LoggerFacade.error("fail to fetch margin newest data, error = %s", throwable);
		});
	}

	/**
	 * onPerform runs before the switch to the main thread, onSuccess runs when the margin dialog
	 * closes, and onError returns true to suppress the default error message.
	 */
	public abstract static class ResultListener<T> {

		protected boolean onError(Throwable error) {
			return false;
		}

		protected abstract void onSuccess(T data);

		protected abstract MarginInfo onPerform(T data);

	}

	/**
	 * Values of 1000 or more print as the infinity sign; others print the float's string form plus
	 * a percent sign, so 12.5F gives "12.5%" and 80F gives "80.0%".
	 */
	public static String formatPercent(float percent) {
		if (percent >= 1000) {
			// treat as infinite value
			return "∞";
		}
		return String.format(Locale.getDefault(), "%s%%", percent);
	}

}
