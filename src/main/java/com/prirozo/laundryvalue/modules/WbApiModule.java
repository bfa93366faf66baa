/*
 * Issues the account, balance, room and history requests against the server at
 * AppConfig.WASHBOARD_URL, each as an asynchronous Retrofit call whose result goes to the caller's
 * callback. Requests carry AppConfig.WASHBOARD_KEY and mostly add the user token and the account
 * or card number, read from AppConfig at call time. The clients sit in static fields built once at
 * class initialization and rebuilt by initRetrofit, so a changed server URL takes effect only
 * after that call. Several methods check AppConfig first and, when a needed value is empty,
 * enqueue nothing, leaving the callback uncalled.
 */
package com.prirozo.laundryvalue.modules;

import android.util.Log;

import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.interfaces.ApiInterface;
import com.prirozo.laundryvalue.models.CoinCollectionResponse;
import com.prirozo.laundryvalue.responseModels.BalanceResponse;
import com.prirozo.laundryvalue.responseModels.CardBalanceResponse;
import com.prirozo.laundryvalue.responseModels.LocationResponse;
import com.prirozo.laundryvalue.responseModels.RegisterResponse;
import com.prirozo.laundryvalue.responseModels.RoomStatusResponse;
import com.prirozo.laundryvalue.responseModels.SMSModel;
import com.prirozo.laundryvalue.responseModels.SigninResponse;
import com.prirozo.laundryvalue.responseModels.TokenResponse;
import com.prirozo.laundryvalue.responseModels.TransactionResponse;
import com.prirozo.laundryvalue.responseModels.UsageResponse;
import com.prirozo.laundryvalue.responseModels.VerifyTokenResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class WbApiModule {

    /**
     * Created eagerly before the client fields; because those fields have no initializers, the
     * constructor's assignments survive static initialization.
     */
    private static WbApiModule wbApiModule = new WbApiModule();
    private static Retrofit retrofit,retrofit1,retrofit_15s ,retrofit_7s;

    /**
     * Runs once at class initialization and captures whatever AppConfig.WASHBOARD_URL holds at
     * that moment. getToken uses the 7-second client and the other requests use the default one.
     */
    private WbApiModule() {
        retrofit = RetrofitModule.getRetrofitModule(AppConfig.WASHBOARD_URL);
        retrofit_15s = RetrofitModule.getRetrofitModuleWith15sTimeout(AppConfig.WASHBOARD_URL);
        retrofit_7s = RetrofitModule.getRetrofitModuleWith7sTimeout(AppConfig.WASHBOARD_URL);
        retrofit1 = RetrofitModule.getRetrofitModule("http://192.168.7.59:59007");
    }
    /**
     * Rebuilds the three washboard clients from the current AppConfig.WASHBOARD_URL. Requests made
     * afterwards use the new clients, while calls already enqueued stay bound to the old ones.
     */
    public static void initRetrofit(){
        retrofit = RetrofitModule.getRetrofitModule(AppConfig.WASHBOARD_URL);
        retrofit_15s = RetrofitModule.getRetrofitModuleWith15sTimeout(AppConfig.WASHBOARD_URL);
        retrofit_7s = RetrofitModule.getRetrofitModuleWith7sTimeout(AppConfig.WASHBOARD_URL);
    }

    public static WbApiModule getInstance() {
        return wbApiModule;
    }

    /**
     * Returns the default client, which initRetrofit replaces.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Returns false and enqueues nothing when the URL or key is empty, so the callback never runs;
     * true means the call was handed to Retrofit's queue.
     */
    public static boolean getLocation(Callback<LocationResponse> locationCallback) {
        Log.i("Retrofit", "Get Location...");
        // Only the empty string is rejected here; a null value fails both equals tests and passes
        // this check.
        if ("".equals(AppConfig.WASHBOARD_URL) || "".equals(AppConfig.WASHBOARD_KEY)) {
            return false;
        } else {
            Call<LocationResponse> locationCall = retrofit.create(ApiInterface.class).getLocation(AppConfig.WASHBOARD_KEY, AppConfig.SRC);
            locationCall.enqueue(locationCallback);
            return true;
        }
    }

    /**
     * Sends the caller's map as the sign-in fields, with the same empty URL or key guard and
     * return value as getLocation.
     */
    public static boolean signinRequest(Callback<SigninResponse> signinCallback, Map<String, String> data) {
        Log.i("Retrofit", "Signin...");
        if ("".equals(AppConfig.WASHBOARD_URL) || "".equals(AppConfig.WASHBOARD_KEY)) {
            return false;
        } else {
            Call<SigninResponse> signinCall = retrofit.create(ApiInterface.class).signin(AppConfig.WASHBOARD_KEY, data);
            signinCall.enqueue(signinCallback);
            return true;
        }
    }

    /**
     * Has no emptiness guard, so it sends the card number and token even when they are empty.
     */
    public static void getCardBalance(Callback<CardBalanceResponse> cardBalanceCallback) {
        Log.i("Retrofit", "Get Card Balance...");
        Call<CardBalanceResponse> cardBalanceCall = retrofit.create(ApiInterface.class).getCardBalance(AppConfig.WASHBOARD_KEY, AppConfig.CARD_NO, AppConfig.USER_TOKEN);
        cardBalanceCall.enqueue(cardBalanceCallback);
    }

    /**
     * Uses the client built by getRetrofitModuleWith7sTimeout rather than the default one.
     */
    public static void getToken(Callback<TokenResponse> tokenCallback) {
        Log.i("Retrofit", "Get Token...");
        // Sends the user id, device uuid and current token as fields; a fresh map per call keeps
        // requests from sharing state.
        Map<String, String> data = new HashMap<>();
        data.put("user_id", AppConfig.USER_ID);
        data.put("uuid", AppConfig.DEVICE_UUID);
        data.put("token", AppConfig.USER_TOKEN);
        Call<TokenResponse> tokenCall = retrofit_7s.create(ApiInterface.class).getToken(AppConfig.WASHBOARD_KEY, data);
        tokenCall.enqueue(tokenCallback);
    }

    /**
     * Does nothing and never calls back when AppConfig.TOKEN_LIST is empty; otherwise it posts the
     * token list with the user id and token.
     */
    public static void verifyToken(Callback<VerifyTokenResponse> verifyTokenCallback) {
        if (!"".equals(AppConfig.TOKEN_LIST)){
            Log.i("Retrofit", "Verify Token...");
            Map<String, String> data = new HashMap<>();
            data.put("user_id", AppConfig.USER_ID);
            data.put("token_list", AppConfig.TOKEN_LIST);
            data.put("token", AppConfig.USER_TOKEN);
            Call<VerifyTokenResponse> verifyTokenCall = retrofit.create(ApiInterface.class).verifyToken(AppConfig.WASHBOARD_KEY, data);
            verifyTokenCall.enqueue(verifyTokenCallback);
        }
    }

    /**
     * Has no guard; urlPath and data go into the request as the caller gives them.
     */
    public static void register(Callback<RegisterResponse> registerCallback, String urlPath, Map<String, String> data) {
        Log.i("Retrofit", "Registration...");
        Call<RegisterResponse> registerCall = retrofit.create(ApiInterface.class).registerAcnt(AppConfig.WASHBOARD_KEY, urlPath, data);
        registerCall.enqueue(registerCallback);
    }

    /**
     * room_id comes from the caller, while the key and user token come from AppConfig at call
     * time.
     */
    public static void getRoomStatus(Callback<RoomStatusResponse> roomStatusCallback, String room_id) {
        Log.i("Retrofit", "Get Room Status...");
        Call<RoomStatusResponse> roomStatusCall = retrofit.create(ApiInterface.class).getRoomStatus(AppConfig.WASHBOARD_KEY, room_id, AppConfig.USER_TOKEN);
        roomStatusCall.enqueue(roomStatusCallback);
    }

    public static void getTrasactionHistory(Callback<TransactionResponse> transactionCallback) {
        // Skips the request when the account number or user token is empty, and the callback is
        // not called in that case.
        if ("".equals(AppConfig.ACNT_NO) || "".equals(AppConfig.USER_TOKEN)) {
        } else {
            Log.i("Retrofit", "Get Transaction History...");
            Call<TransactionResponse> transactionCall = retrofit.create(ApiInterface.class).getTransactionHistory(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN);
            transactionCall.enqueue(transactionCallback);
        }

    }

    public static void getUsageHistory(Callback<UsageResponse> usageCallback) {
        // Uses the same guard as the transaction history: with no account number or token, nothing
        // is sent and the callback is not called.
        if ("".equals(AppConfig.ACNT_NO) || "".equals(AppConfig.USER_TOKEN)) {
        } else {
            Log.i("Retrofit", "Get Usage History...");
            Call<UsageResponse> usageCall = retrofit.create(ApiInterface.class).getUsageHistory(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN);
            usageCall.enqueue(usageCallback);
        }

    }

    /**
     * The credit and bonus balance requests send the same account number and token as the history
     * requests, but without their emptiness guard.
     */
    public static void getCreditBalance(Callback<BalanceResponse> creditBalanceCallback) {
        Log.i("Retrofit", "Get Credit Balance...");
        Call<BalanceResponse> creditBalanceCall = retrofit.create(ApiInterface.class).getCreditBalance(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN);
        creditBalanceCall.enqueue(creditBalanceCallback);
    }

    public static void getBonusBalance(Callback<BalanceResponse> bonusBalanceCallback) {
        Log.i("Retrofit", "Get Bonus Balance...");
        Call<BalanceResponse> bonusBalanceCall = retrofit.create(ApiInterface.class).getBonusBalance(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN);
        bonusBalanceCall.enqueue(bonusBalanceCallback);
    }

    public static void getSMSVerify(Callback<SMSModel> SMSVerifyCallback, String phoneNum){
        Log.i("Retrofit", "send SMS verify code ...");
        // The final argument is the constant 1 on every call; the phone number comes from the
        // caller and is sent as given.
        Call<SMSModel> SMSVerifyCall = retrofit.create(ApiInterface.class).getVerifyNumber(AppConfig.WASHBOARD_KEY, phoneNum, 1);
        SMSVerifyCall.enqueue(SMSVerifyCallback);
    }
    /**
     * Sends the caller's collection list as a field together with the user id and token.
     */
    public static void doCoinCollection(Callback<CoinCollectionResponse> coinCollectionCallback,String coinCollectionList){
        // The guard tests AppConfig.TOKEN_LIST rather than coinCollectionList. An empty collection
        // list is still sent, while an empty token list sends nothing and never calls back.
        if (!"".equals(AppConfig.TOKEN_LIST)){
            Log.i("Retrofit", "coin collection...");
            Map<String, String> data = new HashMap<>();
            data.put("user_id", AppConfig.USER_ID);
            data.put("collection_list", coinCollectionList);
            data.put("token", AppConfig.USER_TOKEN);
            Call<CoinCollectionResponse> coinCollectionCall = retrofit.create(ApiInterface.class).collectCoin(AppConfig.WASHBOARD_KEY, data);
            coinCollectionCall.enqueue(coinCollectionCallback);
        }
    }

}
