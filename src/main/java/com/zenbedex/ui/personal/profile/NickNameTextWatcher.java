/*
 * Keeps the edit screen in step with the nickname field. After each change it filters the text,
 * then shows the delete button and enables Save only when the trimmed text is non-empty.
 */
package com.zenbedex.ui.personal.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenbedex.R;

class NickNameTextWatcher implements TextWatcher {
    final EditNameActivity activity;

    NickNameTextWatcher(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable text) {
        this.activity.filterInput();
        // Read after filterInput because it may have restored older text; input of only whitespace
        // counts as empty.
        this.activity.deleteButton.setVisibility(this.activity.getInputText().length() > 0 ? View.VISIBLE : View.GONE);
        this.activity.saveButton.setEnabled(this.activity.getInputText().length() > 0);

        this.activity.saveButton.setTextColor(this.activity.getResources().getColorStateList(this.activity.getInputText().length() > 0 ? R.color.text_blue : R.color.st_bg_common_master_blue_pressed));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
