/*
 * Asks the user whether they are a professional investor and submits the answer. shouldShow allows
 * the dialog only when there is a trade session and A-share quotes are enabled. onCreate sets the
 * layout and wires the confirm button. A tap reads the radio group, sends 1 or 0 through
 * UserApi.updateNasdaqPi, and handles the result on the main thread. The dialog closes only when
 * the server reports success.
 */
package com.zenbedex.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioGroup;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.Data;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.UserAccountManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class NasdaqDialog extends BaseDialog {
    public NasdaqDialog(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public boolean shouldShow() {
        // Both conditions must hold, so a user without a trade session never gets this dialog.
        return UserAccountManager.hasTradeSession() && UserAccountManager.isAStockQuoteEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nasdaq);
        submitProfessionalUpdate();
    }

    @Override
    public int getType() {
        // Identifies this dialog as type 5 in the BaseDialog contract.
        return 5;
    }

    @Override
    public String getName() {
        return "NasdaqDialog";
    }

    /**
     * Returns 1 only when the professional button is checked. Any other state, including no
     * selection (-1), returns 0 and so counts as non-professional.
     */
    private int getProfessionalFlag() {
        int checkedId = ((RadioGroup) findViewById(R.id.professionalRadioGroup)).getCheckedRadioButtonId();
        if (checkedId == R.id.is_professional) {
            LoggerFacade.info("user is a professional investor");
            return 1;
        }
        LoggerFacade.info("user is NOT a professional investor");
        return 0;
    }

    private void submitProfessionalUpdate() {
        // The flag is read at tap time, so it reflects the button checked when confirming.
        findViewById(R.id.positive).setOnClickListener(v -> {
            UserApi.updateNasdaqPi(getProfessionalFlag()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Data<Object>>) data -> {
                        // 成功更新nasdaq
                        if (data.isSuccess()) {
                            LoggerFacade.info("update nasdaq success");
                            dismiss();
                        } else {
                            // A failure code from the server is shown as a toast, and the dialog
                            // stays open so the user can try again.
                            ErrorMessageHelper.showErrorToast(data.code);
                            LoggerFacade.error("update nasdaq failed, errorCode = %s", data.code);
                        }
                    }, (Consumer<Throwable>) e -> {
                        // Network or other errors get the same treatment, shown and logged with
                        // the dialog left open.
                        ErrorMessageHelper.showThrowableError(e);
                        LoggerFacade.error("update nasdaq failed，throwable is " + e);
                    });
        });
    }
}
