/*
 * Signs in with an id and code pair and returns the result to the caller. start launches it for
 * result with REQUEST_CODE_LOGIN, and success sets RESULT_LOGIN_OK before closing. Every text
 * change re-runs checkInput without messages to enable or disable submit, and submit runs the same
 * check with toasts before calling AccountBinder.login. The clearDataWhenFail flag from the caller
 * is passed to that login and kept across recreation.
 */
package com.ew.intl.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.Guideline;

import com.ew.intl.bean.UserData;
import com.ew.intl.core.AccountBinder;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.util.ClickUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.PasswordUtil;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.ScreenUtil;

public class InheritanceLoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Request and result codes the caller matches in its own onActivityResult; any other close,
     * such as back, sets no result.
     */
    public static final int REQUEST_CODE_LOGIN = 1280;
    public static final int RESULT_LOGIN_OK = 1281;

    /**
     * The tag passed to LogUtil.makeLogTag is spelled as it stands.
     */
    private static final String TAG = LogUtil.makeLogTag("InheritanceLoginActivit");

    private static final String KEY_CLEAR_DATA_WHEN_FAIL = "ClearDataWhenFail";

    // Variables
    private boolean clearDataWhenFail;

    // Views
    private View backButton;
    private EditText idEditText;
    private EditText codeEditText;
    private Button submitButton;
    private Guideline guideline;

    public static void start(Activity activity, boolean clearDataWhenFail) {
        Intent intent = new Intent(activity, InheritanceLoginActivity.class);
        intent.putExtra(KEY_CLEAR_DATA_WHEN_FAIL, clearDataWhenFail);
        ActivityHelper.startActivityForResult(activity, intent, REQUEST_CODE_LOGIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout(this, "ew_activity_inheritance_login"));
        readArguments(savedInstanceState);
        initViews();
        initContent();
    }

    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            clearDataWhenFail = savedInstanceState.getBoolean(KEY_CLEAR_DATA_WHEN_FAIL, false);
        } else {
            // A missing intent or extra means false, so data is not cleared on failure unless the
            // caller asked for it.
            clearDataWhenFail = getIntent() != null && getIntent().getBooleanExtra(KEY_CLEAR_DATA_WHEN_FAIL, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CLEAR_DATA_WHEN_FAIL, clearDataWhenFail);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        backButton = findViewByName("ew_title_back");
        backButton.setOnClickListener(this);

        idEditText = (EditText) findViewByName("ew_id_et");
        idEditText.addTextChangedListener(this);

        codeEditText = (EditText) findViewByName("ew_code_et");
        codeEditText.addTextChangedListener(this);

        submitButton = (Button) findViewByName("ew_submit_btn");
        submitButton.setOnClickListener(this);

        guideline = (Guideline) findViewByName("ew_guild_line");
    }

    private void initContent() {
        // Both fields start empty, so checkInput fails and submit starts disabled.
        setSubmitEnabled(checkInput(false));

        updateGuideline();
    }

    private void updateGuideline() {
        if (isPortrait()) {
            int height = ScreenUtil.getScreenHeight(this);
            // For example, a portrait screen 720 high gets 0.35, and one 680 or below gets 0.3;
            // landscape keeps the percent from the layout.
            if (height > 680) {
                guideline.setGuidelinePercent(0.35f);
                LogUtil.d(TAG, "guideline: 0.35");
            } else {
                guideline.setGuidelinePercent(0.3f);
                LogUtil.d(TAG, "guideline: 0.3");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick())
            return;
        if (v.equals(submitButton)) {
            submitLogin();
        } else if (v.equals(backButton)) {
            onBackPressed();
        }
    }

    private void submitLogin() {
        // Runs the check again, this time with toasts, before any network call.
        if (!checkInput(true)) {
            return;
        }
        String id = idEditText.getText().toString();
        String code = codeEditText.getText().toString();
        showLoading();
        // Loading is shown before the call and hidden in both callbacks, so the indicator never
        // stays up after a reply.
        AccountBinder.login(this, id, code, clearDataWhenFail, new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginSuccess((UserData) o);
            }

            private void handleLoginSuccess(UserData userData) {
                hideLoading();
                onLoginSuccess(userData);
            }

            @Override
            public void onError(ExError error) {
                hideLoading();
                // No custom message is passed, so showErrorDialog shows the error's own message.
                showErrorDialog(null, error);
            }
        });
    }

    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    private void onLoginSuccess(UserData userData) {
        // The result must be set before finishing so the caller receives RESULT_LOGIN_OK.
        setResult(RESULT_LOGIN_OK);
        finishActivity();
    }

    /**
     * Rules: both fields non-empty, code 6 to 12 characters long, and the code fails only when it
     * has neither a digit nor a letter. For example, "12345" fails on length, "!!!!!!" fails the
     * last check, and "abcdef" passes. With showError false it only returns the verdict.
     */
    private boolean checkInput(boolean showError) {
        String id = idEditText.getText().toString();
        String code = codeEditText.getText().toString();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(code)) {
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

        if (!PasswordUtil.containsDigit(code) && !PasswordUtil.containsLetter(code)) {
            if (showError) {
                showToast(getString("ew_error_inheritance_invalid"));
            }
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected boolean isStatusBarHidden() {
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit in either field re-runs the silent check, so the submit button tracks the
        // current input.
        setSubmitEnabled(checkInput(false));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
