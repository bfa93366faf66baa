package com.prirozo.laundryvalue.interfaces;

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
import com.prirozo.laundryvalue.responseModels.VendorIdResponse;
import com.prirozo.laundryvalue.responseModels.VerifyTokenResponse;
import com.prirozo.laundryvalue.responseModels.WashboardKeyResponse;
import com.prirozo.laundryvalue.responseModels.WashboardUrlResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Calls of the vendor config service (ConfigApiModule) and of the washboard service (WbApiModule).
 * Washboard calls carry the washboard key in the X-API-KEY header.
 */
public interface ApiInterface {

    // Vendor config service
    @GET("vendor_id")
    Call<VendorIdResponse> getVendorId(@Query("src") String src);

    @GET("washboard_key")
    Call<WashboardKeyResponse> getWashboardKey(@Query("vendor_id") String vendorId);

    @GET("washboard_urls")
    Call<WashboardUrlResponse> getWashboardUrls(@Query("vendor_id") String vendorId);

    // Washboard service
    @GET("api/location")
    Call<LocationResponse> getLocation(@Header("X-API-KEY") String key, @Query("src") String src);

    @FormUrlEncoded
    @POST("api/signin")
    Call<SigninResponse> signin(@Header("X-API-KEY") String key, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("api/{path}")
    Call<RegisterResponse> registerAcnt(@Header("X-API-KEY") String key, @Path("path") String path, @FieldMap Map<String, String> data);

    @GET("api/sms_code")
    Call<SMSModel> getVerifyNumber(@Header("X-API-KEY") String key, @Query("phone") String phone, @Query("type") int type);

    @GET("api/room_status")
    Call<RoomStatusResponse> getRoomStatus(@Header("X-API-KEY") String key, @Query("room_id") String roomId, @Query("token") String token);

    @GET("api/transactions")
    Call<TransactionResponse> getTransactionHistory(@Header("X-API-KEY") String key, @Query("account_no") String accountNo, @Query("token") String token);

    @GET("api/usages")
    Call<UsageResponse> getUsageHistory(@Header("X-API-KEY") String key, @Query("account_no") String accountNo, @Query("token") String token);

    @GET("api/credit_balance")
    Call<BalanceResponse> getCreditBalance(@Header("X-API-KEY") String key, @Query("account_no") String accountNo, @Query("token") String token);

    @GET("api/bonus_balance")
    Call<BalanceResponse> getBonusBalance(@Header("X-API-KEY") String key, @Query("account_no") String accountNo, @Query("token") String token);

    @GET("api/card_balance")
    Call<CardBalanceResponse> getCardBalance(@Header("X-API-KEY") String key, @Query("card_no") String cardNo, @Query("token") String token);

    @FormUrlEncoded
    @POST("api/token")
    Call<TokenResponse> getToken(@Header("X-API-KEY") String key, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("api/verify_token")
    Call<VerifyTokenResponse> verifyToken(@Header("X-API-KEY") String key, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("api/coin_collection")
    Call<CoinCollectionResponse> collectCoin(@Header("X-API-KEY") String key, @FieldMap Map<String, String> data);
}
