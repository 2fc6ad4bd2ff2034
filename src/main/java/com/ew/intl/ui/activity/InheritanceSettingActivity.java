/*
 * Lets the signed-in user set an inheritance code for their account. onCreate inflates the layout
 * by resource name, wires the views, and fills in the ID line and the tip text. Every edit in
 * either code field re-checks whether the submit button should be enabled. Submit runs the full
 * validation in checkInput, then sends the code through AccountBinder.setInheritanceCode behind a
 * loading indicator. On success the screen closes once the success dialog is dismissed; on failure
 * an error dialog is shown.
 */
package com.ew.intl.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.ew.intl.bean.InheritCodeResult;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.AccountBinder;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.util.ClickUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.PasswordUtil;
import com.ew.intl.util.ResUtil;

public class InheritanceSettingActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = LogUtil.makeLogTag("InheritanceSettingActiv");

    private View backButton;
    private TextView idTextView;
    private TextView tipTextView;
    private EditText codeEditText;
    private EditText codeConfirmEditText;
    private ImageButton idCopyButton;
    private Guideline guideline;
    private Button submitButton;

    public static void start(Context context) {
        ActivityHelper.startActivity(context, new Intent(context, InheritanceSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view are looked up by resource name through ResUtil and
        // findViewByName, so the names used here must exist in the packaged resources.
        setContentView(ResUtil.getLayout(this, "ew_activity_inheritance_set"));

        restoreState(savedInstanceState);

        initViews();

        initData();
    }

    private void initViews() {
        backButton = findViewByName("ew_title_back");
        backButton.setOnClickListener(this);
        tipTextView = (TextView) findViewByName("ew_inheritance_tip");
        codeEditText = (EditText) findViewByName("ew_code_et");
        codeEditText.addTextChangedListener(this);
        codeConfirmEditText = (EditText) findViewByName("ew_code_confirm_et");
        codeConfirmEditText.addTextChangedListener(this);
        submitButton = (Button) findViewByName("ew_submit_btn");
        submitButton.setOnClickListener(this);
        guideline = (Guideline) findViewByName("ew_guild_line");
        idTextView = (TextView) findViewByName("ew_id_tv");
        idCopyButton = (ImageButton) findViewByName("ew_id_copy_btn");
        idCopyButton.setOnClickListener(this);
    }

    private void initData() {
        // The ID line and the copy button both read the username from the user data held by
        // DataManager, so the copied text is always the value shown.
        idTextView.setText(formatString("ew_id_title", DataManager.getInstance().getUserData(this).getUsername()));
        tipTextView.setText(buildTipText());
        updateSubmitState();
    }

    /**
     * Colors the inserted ID word and code word in the tip. Each span starts one character after
     * the first occurrence of the word and ends one character before its end. For example, a
     * 4-character idText found at index 10 gives a span from 11 to 13 (end exclusive), so only
     * characters 11 and 12 are red and the outer characters of each word keep the normal color.
     */
    private Spannable buildTipText() {
        String idText = getString("ew_inheritance_id");
        String codeText = getString("ew_inheritance_code");
        String text = formatString("ew_inheritance_tip", idText, codeText);
        int color = getColorValue("ew_red");
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), text.indexOf(idText) + 1, text.indexOf(idText) + idText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color), text.indexOf(codeText) + 1, text.indexOf(codeText) + codeText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onClick(View view) {
        // When ClickUtil reports a fast click, the tap is dropped for all three buttons, so a
        // quick double tap cannot start two submits.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.equals(submitButton)) {
            submit();
        } else if (view.equals(backButton)) {
            onBackPressed();
        } else if (view.equals(idCopyButton)) {
            ActivityHelper.copyToClipboard(this, DataManager.getInstance().getUserData(this).getUsername(), getString("ew_id_copy_success"));
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Validates with showError set to true so the user sees why nothing happened. The code is read
     * only after validation passes. The loading indicator is hidden in both callbacks before any
     * dialog appears.
     */
    private void submit() {
        if (!checkInput(true)) {
            return;
        }
        final String code = codeEditText.getText().toString();
        showLoading();
        AccountBinder.setInheritanceCode(this, code, new Callback<InheritCodeResult>() {
            @Override
            public void onSuccess(InheritCodeResult result) {
                hideLoading();

                // The screen finishes only when the user dismisses the success dialog, not as soon
                // as the request returns.
                showTipDialog(getString("ew_set_inheritance_success"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishActivity();
                    }
                });
            }

            @Override
            public void onError(ExError e) {
                hideLoading();
                showErrorDialog(null, e);
            }
        });
    }

    /**
     * The checks run in a fixed order and the first failure returns false: both fields non-empty,
     * then code length between 6 and 12 inclusive, then both PasswordUtil character rules, then
     * equality with the confirmation. For example, "abc12" fails on length before the character
     * rules are tried. Only the first field is checked for length and characters; the confirmation
     * passes only when it equals that field, so it inherits those rules.
     */
    private boolean checkInput(boolean showError) {
        String code = codeEditText.getText().toString();
        String confirmCode = codeConfirmEditText.getText().toString();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(confirmCode)) {
            if (showError) {
                showToast(getString("ew_error_inheritance_empty"));
            }
            return false;
        }
        if (code.length() < 6 || code.length() > 12) {
            if (showError) {
                showToast(getString("ew_error_inheritance_invalid"));
            }
            return false;
        }
        if (!PasswordUtil.matchesAllowedChars(code) || !PasswordUtil.matchesRequiredPattern(code)) {
            if (showError) {
                showToast(getString("ew_error_inheritance_invalid"));
            }
            return false;
        }
        if (!TextUtils.equals(code, confirmCode)) {
            showToast(getString("ew_error_inheritance_different"));
            return false;
        }
        return true;
    }

    @Override
    protected boolean isStatusBarHidden() {
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Enables submit as soon as both fields contain any text. Length, character and match rules
     * are left to checkInput when the user taps submit.
     */
    private void updateSubmitState() {
        String code = codeEditText.getText().toString();
        String confirmCode = codeConfirmEditText.getText().toString();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(confirmCode)) {
            submitButton.setEnabled(false);
            return;
        }
        submitButton.setEnabled(true);
    }

    private void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system UI again each time the window regains focus, for example after a dialog
        // or the loading view closes.
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
