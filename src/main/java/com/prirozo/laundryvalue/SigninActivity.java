/*
 * Drives the sign-in screen. Before a login can be sent, it fetches a configuration chain: vendor
 * id, then washboard key, then washboard and value URLs, then location details and API version,
 * with each callback starting the next request. The chain starts from onResume, the sign-in button
 * or the registration button, and getVendorIdFrom records which one so the location callback knows
 * whether to send the login, open registration or just hide the progress overlay. Results go into
 * static AppConfig fields and are saved through ConfigManager, and mLocationName doubles as the
 * marker that location data has loaded. Dismissing the dialog of a config failure calls
 * ConfigManager.removeSrc and returns to SrcActivity.
 */
package com.prirozo.laundryvalue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.config.ConfigManager;
import com.prirozo.laundryvalue.modules.ConfigApiModule;
import com.prirozo.laundryvalue.modules.WbApiModule;
import com.prirozo.laundryvalue.responseModels.LocationResponse;
import com.prirozo.laundryvalue.responseModels.SMSModel;
import com.prirozo.laundryvalue.responseModels.SigninResponse;
import com.prirozo.laundryvalue.responseModels.VendorIdResponse;
import com.prirozo.laundryvalue.responseModels.WashboardKeyResponse;
import com.prirozo.laundryvalue.responseModels.WashboardUrlResponse;
import com.prirozo.laundryvalue.utils.CommonDialog;
import com.prirozo.laundryvalue.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SigninActivity extends AppCompatActivity {

    /**
     * Tags stored in getVendorIdFrom to say which entry point began the config chain;
     * locationCallback switches on them once the location has loaded.
     */
    static final int GET_VENDOR_ID_FROM_RESUME = 1;
    static final int GET_VENDOR_ID_FROM_SINGIN = 2;
    static final int GET_VENDOR_ID_FROM_REG = 3;

    @BindView(R.id.signin_email)
    EditText mEmail;
    @BindView(R.id.signin_password)
    EditText mPassword;
    @BindView(R.id.signin_rescan)
    TextView mRescan;
    @BindView(R.id.signin_forget)
    TextView mForgotPwrd;
    @BindView(R.id.signin_signin_btn)
    Button mSigninBtn;
    @BindView(R.id.signin_reg_btn)
    Button mRegistrationBtn;
    @BindView(R.id.progress_bar_signin)
    RelativeLayout progressBar;
    @BindView(R.id.signin_address)
    TextView addrText;
    @BindView(R.id.signin_location)
    TextView locText;

    /**
     * Shown in addrText; the placeholder "--" means no location has loaded in this activity yet,
     * which makes onResume and both buttons restart the config chain.
     */
    String mLocationName;

    Context mContext;
    SharedPreferences sharedPref;

    private boolean isConnecting;// waiting http request
    private String TAG = "Sign in";
    /**
     * Set just before each getVendorId call and read only in locationCallback, so a later entry
     * point overwrites the tag of an earlier one still running.
     */
    int getVendorIdFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        sharedPref = getSharedPreferences("com.ubix.prirozo.PREFERENCE_FILE_KEY", MODE_PRIVATE);
        mContext = this;

        // Must come after setContentView so the bound views exist, since addrText and mEmail are
        // used on the next lines.
        ButterKnife.bind(this);
        mLocationName = "--";
        addrText.setText(mLocationName);
        // Prefills the user name that a successful sign-in stores in AppConfig and puts the cursor
        // at its end.
        mEmail.setText(AppConfig.USER_NAME);
        mEmail.setSelection(mEmail.getText().length());

        // prevent no internet condition
        if (!Utils.isNetworkAvailable(mContext)) {
            // Only warns; onResume repeats the network check and skips the config fetch while
            // offline.
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
    }

    @OnClick(R.id.signin_rescan)
    void onClickRescanBtn() {
        Utils.changeActivity(this, SrcActivity.class);
    }

    @OnClick(R.id.signin_forget)
    void onClickForgetPwrdBtn() {
        if (Utils.isNetworkAvailable(mContext)) {
            // The page address is built on VALUE_URL, which washboardUrlCallback fills in from the
            // config chain.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.VALUE_URL + "/auth/forgot_password"));
            startActivity(i);
        } else {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
    }

    @OnClick(R.id.signin_reg_btn)
    void onClickRegistrationBtn() {
        if (!Utils.isNetworkAvailable(mContext)) {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            return;
        }
        // A loaded location that is not mobile compatible is looked up again, to tell the user so
        if (!"".equals(AppConfig.WASHBOARD_URL) && !"--".equals(mLocationName)
                && "true".equals(AppConfig.BT_CAPABILITY) && "true".equals(AppConfig.MOBIL_CAPABILITY)) {
            // Config, location and both capability flags are already present, so registration
            // opens without any request.
            Utils.changeActivity(this, RegistrationActivity.class);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            getVendorIdFrom = GET_VENDOR_ID_FROM_REG;
            ConfigApiModule.getVendorId(vendorIdCallback);
        }

    }

    @OnClick(R.id.signin_signin_btn)
    void onClickSigninBtn() {
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();

        if (!Utils.isNetworkAvailable(mContext)) {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            return;
        }

        isConnecting = true;
        progressBar.setVisibility(View.VISIBLE);

        // With config and location loaded the login goes out at once; otherwise locationCallback
        // sends it when the chain finishes, reading the fields again at that time.
        if (!"".equals(AppConfig.WASHBOARD_URL) && !"--".equals(mLocationName)) { //already have WB config data
            signinRequest(email, password);
        } else {
            getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
            ConfigApiModule.getVendorId(vendorIdCallback);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isNetworkAvailable(mContext)) return;

        // Runs on every return to the screen, so a chain that failed or was skipped offline is
        // retried; once a URL and a location name are present nothing is sent.
        if ("".equals(AppConfig.WASHBOARD_URL) || "--".equals(mLocationName)) {
            progressBar.setVisibility(View.VISIBLE);
            getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
            ConfigApiModule.getVendorId(vendorIdCallback);
        }
    }

    //*******************Callbacks*******************************
    /**
     * @description: reads the API version and SMS verification status from the error body
     */
    private Callback<SMSModel> getVerifyCodeCallback = new Callback<SMSModel>() {
        @Override
        public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {

            // Stays empty unless the body carries sms_status or the V1 case applies, and then
            // IS_SMS_ENABLE is left unchanged.
            String smsStatus = "";
            if (response != null) {
                try {
                    String message = response.errorBody().string();

                    // The API version is inferred from the error body text: with both "message"
                    // and "sms_status" it is V2 and the status is parsed as JSON, with "message"
                    // only it is V1 and SMS counts as open, and otherwise it is V0.
                    if (message.contains("message")) {
                        if (message.contains("sms_status")) {
                            ConfigManager.saveIsNewApi("V2");
                            AppConfig.API_STATUS = "V2";
                            JSONObject jsonObject = new JSONObject(message);
                            smsStatus = jsonObject.optString("sms_status");
                        } else {
                            ConfigManager.saveIsNewApi("V1");
                            AppConfig.API_STATUS = "V1";
                            smsStatus = "open";
                        }
                    } else {
                        ConfigManager.saveIsNewApi("V0");
                        AppConfig.API_STATUS = "V0";
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                // Only "open" and "close" change the flag; any other value keeps what
                // RegistrationActivity already holds.
                if ("open".equals(smsStatus)) {
                    RegistrationActivity.IS_SMS_ENABLE = true;
                } else if ("close".equals(smsStatus)) {
                    RegistrationActivity.IS_SMS_ENABLE = false;
                }
            } else {
                ConfigManager.saveIsNewApi("V0");
                AppConfig.API_STATUS = "V0";
            }
        }

        @Override
        public void onFailure(Call<SMSModel> call, Throwable t) {

            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
        }
    };


    /**
     * @description: saves the vendor id, then requests the washboard key
     */

    private Callback<VendorIdResponse> vendorIdCallback =new Callback<VendorIdResponse>(){
        @Override
        public void onResponse(Call<VendorIdResponse> call, Response<VendorIdResponse> response) {
            int code =response.code();
            String err_msg =Utils.getErrorFromResponse(response);

            // Only 200 continues the chain; any other code shows the server error, and dismissing
            // that dialog runs requestFailListener.
            if (code==200){
                ConfigManager.saveVendorId(response.body().getVendorId());
                // Next link of the chain, started only after the vendor id is saved.
                ConfigApiModule.getWashboardKey(washboardKeyCallback);
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), err_msg,requestFailListener);
                progressBar.setVisibility(View.GONE);
          }
        }

        @Override
        public void onFailure(Call<VendorIdResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString( R.string.err_msg_try_again_new1));
            t.printStackTrace();
        }
    };
    private Callback<WashboardKeyResponse> washboardKeyCallback =new Callback<WashboardKeyResponse>(){
        @Override
        public void onResponse(Call<WashboardKeyResponse> call, Response<WashboardKeyResponse> response) {
            String err_msg =Utils.getErrorFromResponse(response);
            if (response.code()==200){
                AppConfig.WASHBOARD_KEY = response.body().getWashboardApiKey();
                // The URL request is sent only once the key has been stored.
                ConfigApiModule.getWashboardUrls(wahshboardUrlCallback);
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), err_msg,requestFailListener);
                progressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailure(Call<WashboardKeyResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString( R.string.err_msg_try_again_new1));
            t.printStackTrace();
        }
    };

    private Callback<WashboardUrlResponse> wahshboardUrlCallback =new Callback<WashboardUrlResponse>(){
        @Override
        public void onResponse(Call<WashboardUrlResponse> call, Response<WashboardUrlResponse> response) {
            String err_msg =Utils.getErrorFromResponse(response);
            if (response.code()==200){

                // Each URL is joined with its port by a colon, so a host h with port 8080 gives
                // h:8080.
                AppConfig.WASHBOARD_URL =response.body().getWashboardUrl()+":"+response.body().getWashboardPort();
                Log.e("imtest","body:"+ JSON.toJSONString(response.body()));
                AppConfig.VALUE_URL =response.body().getValueCodeUrl()+":"+response.body().getValueCodePort();
                // Runs only after both URL fields are assigned, and the config is saved before the
                // location and SMS requests go out through WbApiModule.
                WbApiModule.initRetrofit();
                ConfigManager.saveWashboardConfig();

                // Both requests start together; only the location result drives the rest of the
                // flow, while the SMS check just sets the API version and the SMS flag.
                getLocation();
                getIsNewApi(); // for RegistrationActivity to jude if sms verify is open or not
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), err_msg,requestFailListener);
                progressBar.setVisibility(View.GONE);
                }
        }

        @Override
        public void onFailure(Call<WashboardUrlResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString( R.string.err_msg_try_again_new1));
            t.printStackTrace();
        }
    };
    private Callback<LocationResponse> locationCallback =new Callback<LocationResponse>(){
        @Override
        public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
            final int code = response.code();
            String err_msg =Utils.getErrorFromResponse(response);
            if (code==200){
                // A null body makes these reads throw NullPointerException, which is caught below
                // and shown as location not found.
                try {
                    AppConfig.LOCATION_NAME = response.body().getLocationName();
                    AppConfig.SITE_CODE = response.body().getSiteCode();
                    AppConfig.ZIPCODE = response.body().getZipCode();
                    AppConfig.DEVICE_TYPE = response.body().getDeviceType();
                    AppConfig.MACHINE_METHOD = response.body().getMethod();
                    AppConfig.LOCATION_CODE = response.body().getUln();
                    AppConfig.BT_CAPABILITY = response.body().getBtCapability();
                    AppConfig.MOBIL_CAPABILITY = response.body().getMobilCapability();

                    List<LocationResponse.Room> roomList = response.body().getRooms();
                    ConfigManager.saveRoomList(roomList);
                    // A null room list and an empty one are both saved as "empty".
                    if (roomList == null || roomList.isEmpty()) {
                        ConfigManager.saveNoRooms("empty");
                    } else {
                        ConfigManager.saveNoRooms("not_empty");
                    }

                    ConfigManager.saveLocationInfo();
                    // Replacing the placeholder here is what stops onResume and the buttons from
                    // starting the chain again.
                    mLocationName = AppConfig.LOCATION_NAME;
                    addrText.setText(mLocationName);

                    // Continues the action that started the chain; a chain started from onResume
                    // only hides the overlay.
                    switch (getVendorIdFrom) {
                        case GET_VENDOR_ID_FROM_SINGIN:
                            String email = mEmail.getText().toString();
                            String password = mPassword.getText().toString();
                            // The fields are read now, so edits made while the chain ran are the
                            // ones sent.
                            signinRequest(email, password); // continue
                            break;
                        case GET_VENDOR_ID_FROM_REG:
                            // Both flags must be exactly "true"; any other value, null included,
                            // counts as not compatible.
                            if ("true".equals(AppConfig.BT_CAPABILITY) && "true".equals(AppConfig.MOBIL_CAPABILITY)) {
                                Utils.changeActivity(SigninActivity.this, RegistrationActivity.class);
                            } else {
                                CommonDialog.openSingleDialog(SigninActivity.this, "", "Location is not mobile compatible");
                                progressBar.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            progressBar.setVisibility(View.GONE);
                            break;
                    }
                } catch (NullPointerException e) {
                    progressBar.setVisibility(View.GONE);
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_loc_not_found), err_msg,requestFailListener);
                }
            }else {
                progressBar.setVisibility(View.GONE);
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_loc_not_found),err_msg,requestFailListener);
            }
        }

        @Override
        public void onFailure(Call<LocationResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString( R.string.err_msg_try_again_new));
            t.printStackTrace();
        }
    };


    /**
     * @description: call when get the sign in from success
     */
    private retrofit2.Callback<SigninResponse> signinCallback = new retrofit2.Callback<SigninResponse>() {
        @Override
        public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
            int code = response.code();
            String err_msg=Utils.getErrorFromResponse(response);
            if (code == 200) {
                // Session and account data go into AppConfig and are saved together by
                // saveUserInfo before MainActivity opens.
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                AppConfig.USER_NAME = mEmail.getText().toString();
                AppConfig.PWD = mPassword.getText().toString();


                // Card fields are overwritten only when the response has a card number, otherwise
                // the earlier values remain.
                if (response.body().getCardNo() != null) {
                    AppConfig.CARD_NO = response.body().getCardNo();
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                }
                ConfigManager.saveUserInfo();

                Intent i = new Intent(SigninActivity.this,MainActivity.class);
                startActivity(i);
                // finish takes the sign-in screen off the back stack, so Back from MainActivity
                // does not return here.
                finish();

            } else {
                progressBar.setVisibility(View.GONE);
                // That exact server text is replaced with a shorter message; any other error text
                // is shown as returned.
                if (err_msg!=null&&(err_msg.contains(
                        "This account is banned for a reason."))){
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), "Account is deactivated.");
                }else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), err_msg);

                }
            }
        }

        @Override
        public void onFailure(Call<SigninResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString( R.string.err_msg_try_again_new));
            t.printStackTrace();
        }
    };

    /**
     * Used for config-chain and location errors: dismissing the dialog calls
     * ConfigManager.removeSrc and reopens SrcActivity.
     */
    private DialogInterface.OnDismissListener requestFailListener=new DialogInterface.OnDismissListener(){
        @Override
        public void onDismiss(DialogInterface dialog) {
            ConfigManager.removeSrc();
            Utils.changeActivity(SigninActivity.this, SrcActivity.class);
        }
    };

    //*******************Callback functions*******************************
    private void getLocation() {
      // A false return means the request was not sent, so no callback will hide the overlay; this
      // branch hides it and shows the error.
      if (!WbApiModule.getLocation(locationCallback)){ progressBar.setVisibility(View.GONE);
          CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new),requestFailListener);
      }
    }


    private void getIsNewApi() {
      // The empty second argument is passed as is; getVerifyCodeCallback reads only the error body
      // of the reply.
      WbApiModule.getSMSVerify(getVerifyCodeCallback, "");
    }

    private void signinRequest(String email, String pwrd) {
        // The form keys login and password carry the field text unchanged.
        Map<String, String> data = new HashMap<>();
        data.put("login", email);
        data.put("password", pwrd);
    // Same handling as getLocation: on a false return no callback runs, so the overlay is hidden
    // here.
    if (!WbApiModule.signinRequest(signinCallback,data)){
        progressBar.setVisibility(View.GONE);
        CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString( R.string.err_msg_try_again_new));
  }
    }
}
