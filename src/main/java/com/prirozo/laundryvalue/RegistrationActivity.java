/*
 * Drives the sign-up screen: it inflates the registration form into the base frame, binds its
 * fields, and dims the submit button until email and both password fields have text. On submit,
 * the fields are checked in a fixed order, and only if all checks pass are they posted to the
 * register endpoint. A 200 reply shows a dialog whose OK button signs in with the same email and
 * password. A 200 sign-in then stores the account in AppConfig, persists it and opens
 * MainActivity. A separate path asks the server to send an SMS code to the entered phone and locks
 * the send button during a one-minute countdown.
 */
package com.prirozo.laundryvalue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.config.ConfigManager;
import com.prirozo.laundryvalue.modules.WbApiModule;
import com.prirozo.laundryvalue.responseModels.RegisterResponse;
import com.prirozo.laundryvalue.responseModels.SMSModel;
import com.prirozo.laundryvalue.responseModels.SigninResponse;
import com.prirozo.laundryvalue.utils.CommonDialog;
import com.prirozo.laundryvalue.utils.Utils;
import com.prirozo.laundryvalue.utils.Validation;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Listens to its own text fields and to the send-code view. The form views are bound by
 * ButterKnife, while mSaveBtn, mTitle, mMenuBtn, drawer, progressBar and mContext are inherited.
 */
public class RegistrationActivity extends BaseActivity implements TextWatcher, View.OnClickListener{

    String TAG = "Registration Activity";

    /**
     * Filled on submit. email and password are reused by the success dialog to sign in. newPhone
     * holds the number last used to request an SMS code.
     */
    String email, verifyCode, password, newPhone;

    @BindView(R.id.reg_email)
    EditText mEmail;
    @BindView(R.id.reg_pwrd)
    EditText mPassword;
    @BindView(R.id.reg_pwrd_confirm)
    EditText mPasswordConf;

    @BindView(R.id.reg_card_no)
    EditText mCardNo;
    @BindView(R.id.reg_conf_card_no)
    EditText mConfCardNo;

    @BindView(R.id.reg_cvc)
    EditText mCvc;

    @BindView(R.id.reg_suite_no)
    EditText mSuiteNo;

    @BindView(R.id.reg_mobile_no)
    EditText mMobileNo;

    @BindView(R.id.reg_phone)
    EditText mPhone;

    @BindView(R.id.rl_sms_verify)
    RelativeLayout rl_sms_verify;
    @BindView(R.id.rl_send_code)
    RelativeLayout rl_send_code;
    @BindView(R.id.cb_note)
    CheckBox cb_note;

    @BindView(R.id.reg_verifyCode)
    EditText mVerifyCode;
    @BindView(R.id.reg_tv_sendSMS)
    TextView mSendSMS;

    @BindView(R.id.container_bt_capability)
    LinearLayout btCapContainer;

    /**
     * Countdown settings for mTimer: 60000 ms in total, ticking every 1000 ms.
     */
    private static int ONE_MINUTE = 60 * 1000;
    private static int MILLISECOND = 1000;

    /**
     * Reads every field first. It then shows a dialog for only the first check that fails, so a
     * user with several problems sees them one at a time.
     */
    private View.OnClickListener saveBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // hide keyboard
            InputMethodManager inputManager = (InputMethodManager) RegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(RegistrationActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            email = mEmail.getText().toString();
            password = mPassword.getText().toString();
            verifyCode=mVerifyCode.getText().toString();

            String pwrdConfirm = mPasswordConf.getText().toString();
            // Optional fields. An empty field is sent as an empty string.
            String cardNo = mCardNo.getText().toString().isEmpty() ? "" : mCardNo.getText().toString();
            String confCardNo = mConfCardNo.getText().toString().isEmpty() ? "" : mConfCardNo.getText().toString();
            String cvc = mCvc.getText().toString().isEmpty() ? "" : mCvc.getText().toString();
            String suiteNo = mSuiteNo.getText().toString().isEmpty() ? "" : mSuiteNo.getText().toString();
            String mobileNo;
            // The phone comes from mMobileNo only while the container is visible. onCreate hides
            // the container, so as shown here mPhone is the source.
            if(btCapContainer.getVisibility() == View.VISIBLE) {
                mobileNo = mMobileNo.getText().toString().isEmpty() ? "" : mMobileNo.getText().toString();
            }else{
                mobileNo = mPhone.getText().toString().isEmpty() ? "" : mPhone.getText().toString();
            }
            // With email or either password empty, nothing happens and no dialog appears. The
            // button is only dimmed, not disabled.
            if (isSavable()) {
                if (!Validation.isValidEmail(email)) {
                    CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful", "Email is not Valid");
                } else if(!password.equals(pwrdConfirm)) {
                    CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful", "Password confirmation doesn't match Password");
                }else if (!cardNo.equals(confCardNo)) {
                    CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful", "Card number doesn't match");
                }else if (!(password.length() >= 6 && password.length() <= 16 && pwrdConfirm.length() >= 6 && pwrdConfirm.length() <= 16)) {
                    CommonDialog.openSingleDialog(mContext, "Password must be between 6 and 16 characters", "Please re-enter the password");
                } else if (cardNo.length() > 0 && cvc.length() != 3) {
                    CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful", "CVC Code must be entered with Card Number");
                } else if (cardNo.length() == 0 && cvc.length() > 0) {
                    CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful", "Please enter Card Number");
                } else {
                    // The spinner stays on until a register callback calls progressBarOff.
                    progressBar.setVisibility(View.VISIBLE);
                    Map<String, String> data = new HashMap<>();
                    data.put("email", email);
                    data.put("password", password);
                    data.put("confirm_password", pwrdConfirm);
                    data.put("ver_code", verifyCode);
                    data.put("sitecode", AppConfig.SITE_CODE);
                    data.put("location_code", AppConfig.LOCATION_CODE);
                    data.put("cardnumber", cardNo);
                    data.put("confirm_cardnumber", confCardNo);
                    data.put("cvc", cvc);
                    data.put("suite", suiteNo);
                    data.put("phone", mobileNo);
                    // country_code is always sent as "1", whatever phone was entered.
                    data.put("country_code","1");
                    // Only the endpoint name depends on AppConfig.API_STATUS. The same map,
                    // including ver_code, goes to either endpoint.
                    if("V0".equals(AppConfig.API_STATUS)){
                    WbApiModule.register(registerCallback, "register", data);
                }else{
                    WbApiModule.register(registerCallback, "register_verficasion", data);
                }
            }}
        }
    };


    /**
     * Any status other than 200 shows the server's error text taken by Utils.getErrorFromResponse.
     */
    retrofit2.Callback<RegisterResponse> registerCallback = new retrofit2.Callback<RegisterResponse>() {
        @Override
        public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
            progressBarOff();
            int status = response.code();

            String msg = Utils.getErrorFromResponse(response);

            if (status == 200) {
                // On 200 the body message is shown. OK then calls signinRequest with the email and
                // password captured at submit, not the current field text.
                String message = response.body().getMsg();

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        signinRequest(email, password);
                    }
                });

                builder.setTitle(getString(R.string.reg_success_title));
                builder.setMessage(message);

                AlertDialog dialog = builder.create();

                dialog.show();

            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_reg), msg);
            }
        }

        @Override
        public void onFailure(Call<RegisterResponse> call, Throwable t) {
            // Network or parsing failure: the spinner is cleared, a generic retry dialog is shown,
            // and the stack trace is printed.
            progressBarOff();
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
        }
    };

    /**
     * On 200, fills the global AppConfig session fields and only then calls
     * ConfigManager.saveUserInfo. The save must stay after the assignments or it would store stale
     * values.
     */
    retrofit2.Callback<SigninResponse> signinCallback = new retrofit2.Callback<SigninResponse>() {
        @Override
        public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {

            int status = response.code();

            Utils.getErrorFromResponse(response);
            if (status == 200) {
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                // User name and password are read from the fields now, not from the email and
                // password values sent in the request.
                AppConfig.USER_NAME = mEmail.getText().toString();
                AppConfig.PWD = mPassword.getText().toString();

                // Card values are only overwritten when the reply carries a card number. Otherwise
                // earlier AppConfig card values remain.
                if(response.body().getCardNo() != null){
                    AppConfig.CARD_NO = response.body().getCardNo();
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                }
                ConfigManager.saveUserInfo();

                Intent i = new Intent(RegistrationActivity.this, MainActivity.class);
                startActivity(i);
                // finish removes this form, so Back from MainActivity does not return to it. The
                // spinner is left on because the screen is closing.
                finish();
            } else {
                // Every non-200 sign-in shows the same fixed message, whatever the server
                // returned.
                progressBarOff();
                CommonDialog.openSingleDialog(mContext, "Signin Failed", "Account is deactivated.");
            }
        }

        @Override
        public void onFailure(Call<SigninResponse> call, Throwable t) {
            progressBarOff();
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));

        }
    };

    /**
     * Starts false. The SMS rows are shown only when this is true and API_STATUS is not "V0".
     */
    public static boolean IS_SMS_ENABLE = false;


    /**
     * Both outcomes show the text from Utils.getErrorFromResponse, and only the title differs. No
     * spinner is involved, and the countdown keeps running whatever the result.
     */
    retrofit2.Callback<SMSModel> getVerifyCodeCallback = new retrofit2.Callback<SMSModel>() {
        @Override
        public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {
            if (response != null) {
                String message = Utils.getErrorFromResponse(response);
                if (200 == response.code()) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_verify_code_title1), message);
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_verify_code_title2), message);
                }
            }
        }

        @Override
        public void onFailure(Call<SMSModel> call, Throwable t) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The form must be inflated into main_frame before initializeForm. ButterKnife binds
        // against the decor view, so the views have to be present already.
        super.onCreate(savedInstanceState);

        FrameLayout frame = (FrameLayout) findViewById(R.id.main_frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Making sure that frame layout has no views.
        frame.removeAllViews();

        View contentView = inflater.inflate(R.layout.content_registration_form, null, false);

        frame.addView(contentView);

        // Fine and coarse location are requested separately, with request codes 4 and 3.
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                4);
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                3);

        // lock drawer
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        initializeForm();

        // Hiding this container makes the submit handler read the phone from mPhone.
        btCapContainer.setVisibility(View.GONE);

        // For the "ultra" device type the card fields are hidden. They then submit as empty
        // strings and pass both card checks.
        if ("ultra".equals(AppConfig.DEVICE_TYPE)) {
            mCardNo.setVisibility(View.GONE);
            mConfCardNo.setVisibility(View.GONE);
            mCvc.setVisibility(View.GONE);
            mCvc.addTextChangedListener(this);
        }

        mSaveBtn.setText("Submit");
        mSaveBtn.setBackgroundResource(0);
        // Replaces any inherited click behaviour of the shared button with the registration submit
        // handler.
        mSaveBtn.setOnClickListener(saveBtnListener);

        mSendSMS.setOnClickListener(this);
        //Menu button
        mMenuBtn = (ImageView) findViewById(R.id.actionbar_menu_icon);
        // The menu icon is reused as a back arrow leading to SigninActivity.
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackAction();
            }
        });

        mMenuBtn.setImageResource(R.drawable.btn_title_return);

        mTitle.setText(getString(R.string.title_account_reg_new));

        // The code and send rows appear only when SMS is enabled and the API status is not "V0".
        // Otherwise ver_code is sent empty.
        if(!"V0".equals(AppConfig.API_STATUS)&&IS_SMS_ENABLE){
            rl_sms_verify.setVisibility(View.VISIBLE);
            rl_send_code.setVisibility(View.VISIBLE);
        }else{
            rl_sms_verify.setVisibility(View.GONE);
            rl_send_code.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onTick and onFinish do not touch views after the activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // An open drawer is closed first. Otherwise Back opens SigninActivity and this screen
        // finishes.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
          drawer.closeDrawer(GravityCompat.START);
        } else {
          onBackAction();
           super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Fires for every watched field, but isSavable looks only at email and the two passwords.
     * Typing in mPhone or mCvc just recomputes the same state.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (isSavable()) {
            mSaveBtn.setAlpha(1);
        } else {
            mSaveBtn.setAlpha(0.5f);
        }
    }

    private void onBackAction() {
        // Back always leads to a fresh SigninActivity rather than to whatever screen was below.
        Intent i = new Intent(RegistrationActivity.this, SigninActivity.class);
        startActivity(i);
        finish();
    }

    private void initializeForm() {
        // Binds every @BindView field, so no view field can be used before this call. The button
        // starts at half alpha because the fields start empty.
        ButterKnife.bind(this);
        Log.d(TAG, "Form initialized");

        mEmail.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mPasswordConf.addTextChangedListener(this);
        mPhone.addTextChangedListener(this);

        mSaveBtn.setVisibility(View.VISIBLE);
        mSaveBtn.setAlpha(0.5f);
    }

    private boolean isSavable() {

        // Checks only that the fields are non-empty. Email format, matching and length are left to
        // the submit handler.
        boolean preliminaryCond = mEmail.getText().length() > 0 && mPassword.getText().length() > 0
                && mPasswordConf.getText().length() > 0;
        return preliminaryCond;
    }


    private void signinRequest(String email, String pwrd) {
        // Shows the spinner again. On sign-in success it is never turned off, because the activity
        // finishes.
        progressBarOn();
        Map<String, String> data = new HashMap<>();
        data.put("login", email);
        data.put("password", pwrd);
        WbApiModule.signinRequest(signinCallback, data);
    }

    /**
     * The label shows the remaining whole seconds; for example, 42500 ms left shows 42. Calling
     * start while the timer runs restarts the full minute.
     */
    private CountDownTimer mTimer = new CountDownTimer(ONE_MINUTE, MILLISECOND) {
        @Override
        public void onTick(long millisUntilFinished) {
            mSendSMS.setClickable(false);
            mSendSMS.setBackground(getResources().getDrawable(R.drawable.bg_send_code_watting));
            mSendSMS.setText("      " + millisUntilFinished / 1000 + " S      ");
        }

        @Override
        public void onFinish() {
            mSendSMS.setClickable(true);
            mSendSMS.setBackground(getResources().getDrawable(R.drawable.bg_send_code));
            mSendSMS.setText(getResources().getString(R.string.reg_send));
        }
    };

    @Override
    public void onClick(View v) {
        // Only the send-code view is handled. It needs a phone number and the ticked note box. The
        // timer starts before the request, so the button stays locked for a minute even if sending
        // fails.
        if (v.getId() == R.id.reg_tv_sendSMS) {
            newPhone=mPhone.getText().toString();
            if(!TextUtils.isEmpty(newPhone)){
                Log.i("sms_debug","onClick: cb_note.isChecked()=="+cb_note.isChecked());
                if(cb_note.isChecked()){
                    if (mTimer != null) {
                        mTimer.start();
                    }
                    WbApiModule.getSMSVerify(getVerifyCodeCallback,newPhone);
                }else{
                    CommonDialog.openSingleDialog(mContext, "", "Please read the NOTE and check the box");
                }
            }else{
                CommonDialog.openSingleDialog(mContext, "Cannot Send", "Please enter phone number");
            }

        }
    }
}
