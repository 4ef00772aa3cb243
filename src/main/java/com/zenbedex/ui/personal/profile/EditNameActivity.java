/*
 * Edits the nickname. onStart fills the field from UserAccountManager. NickNameTextWatcher runs
 * filterInput after every change, and filterInput puts back lastValidText when the regex fails.
 * Save checks the trimmed text before NicknameUploader uploads it. accept finishes with RESULT_OK
 * and the name under "editNickName", which PersonalInformationActivity reads for request 103.
 */
package com.zenbedex.ui.personal.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.belnorex.utils.StringUtils;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.callback.StringConsumer;
import com.zenbedex.ui.personal.presenter.NicknameUploader;
import com.zenbedex.ui.personal.util.RegexMatcher;

public class EditNameActivity extends BaseActivity implements StringConsumer {
    View deleteButton;
    TextView saveButton;
    NicknameUploader presenter;
    private EditText nameInput;
    /**
     * True only while filterInput rewrites the field itself. setText runs the watcher again at
     * once, and that pass must not record the restored text.
     */
    private boolean suppressTextChange;
    private String lastValidText = "";

    /**
     * Rejects an edit that fails RegexMatcher.isValidNickName by restoring lastValidText; empty input
     * always passes. E.g. last valid "abc", an illegal character typed at the end gives input
     * length 4 with cursor 4: diff = 4 + 3 - 4 = 3, the end of "abc".
     */
    final void filterInput() {
        String input = nameInput.getText().toString();
        if (RegexMatcher.isValidNickName(input) || "".equals(input)) {
            if (!suppressTextChange) {
                lastValidText = nameInput.getText().toString();
            }
            return;
        }
        suppressTextChange = true;

        int before = nameInput.getSelectionStart();
        int diff = before + lastValidText.length() - input.length();
        // after stays within 0..lastValidText.length(), since the cursor can't be past the input's
        // end. A negative diff moves the cursor to the end: last "ab", input "abcde", cursor 2
        // gives 2 + 2 - 5 = -1.
        int after = diff < 0 ? lastValidText.length() : diff;
        nameInput.setText(lastValidText);
        nameInput.setSelection(after);
        suppressTextChange = false;
    }

    private void resetName() {
        showKeyboard();
        // Clearing passes the filter as empty input and sets lastValidText to "", so later
        // rejected edits fall back to an empty field.
        clearInput();
    }

    final String getInputText() {
        return nameInput.getText().toString().trim();
    }

    private void loadNickName() {
        String nickName = UserAccountManager.getNickName();
        // A stored nickname the regex rejects is replaced by lastValidText, which is "" until some
        // text has been accepted.
        if (!RegexMatcher.isValidNickName(nickName)) {
            nickName = lastValidText;
        }
        nameInput.setText(nickName);
        nameInput.setSelection(nickName != null ? nickName.length() : 0);
        lastValidText = nameInput.getText().toString();
    }

    private void submitNickName() {

        String originNickname = UserAccountManager.getNickName();
        String nickName = getInputText();
        // An unchanged nickname just closes the page; when the stored nickname is empty, this
        // shortcut is skipped.
        if (!TextUtils.isEmpty(originNickname) && originNickname.equals(nickName)) {
            finishAndHideKeyboard();
            return;
        }
        int displayWidth = StringUtils.displayWidth(nickName);
        // The first failing check picks the message. A regex failure wins over a bad width, and a
        // width of 3 or 19 gets the length message; only widths 4 to 18 inclusive can reach the
        // upload.
        if (!RegexMatcher.isValidNickName(nickName)) {
            showSnackbar(getString(R.string.nickname_illegal));
        } else if (displayWidth < 4 || displayWidth > 18) {
            showSnackbar(getString(R.string.nick_name_length_not_correct));
        } else if (TextUtils.isEmpty(nickName.trim())) {
            showSnackbar(getString(R.string.nick_name_cannot_be_empty));
        } else {
            addDisposables2(presenter.uploadNickname(nickName));
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_edit_name);
        nameInput = (EditText) findViewById(R.id.edit_name);
        deleteButton = findViewById(R.id.delete);
        saveButton = (TextView) findViewById(R.id.save);
        presenter = new NicknameUploader(this, this);
        initListeners();
        setPageName("修改昵称页面");
    }

    /**
     * 设置点击事件
     */
    public void initListeners() {
        findViewById(R.id.save).setOnClickListener(v -> submitNickName());
        deleteButton.setOnClickListener(v -> resetName());
        findViewById(R.id.close).setOnClickListener(v -> finishAndHideKeyboard());
        // Added after deleteButton and saveButton are assigned, because the watcher reads both on
        // each change.
        nameInput.addTextChangedListener(new NickNameTextWatcher(this));
    }

    public void clearInput() {
        nameInput.getText().clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this page resets the field to the stored nickname
        // and drops unsaved edits.
        loadNickName();
    }

    @Override
    public void accept(String name) {
        showMessage(getString(R.string.success_modify_nick_name));
        Intent intent = new Intent();
        intent.putExtra("editNickName", name);
        setResult(Activity.RESULT_OK, intent);
        finishAndHideKeyboard();
    }
}
