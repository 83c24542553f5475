/*
 * Declares the Retrofit endpoints, with paths relative to RetrofitClient's base URL; each method
 * returns a Call that does nothing until it is executed or enqueued.
 */
package com.zenvetec.mplmatka.api;

import com.zenvetec.mplmatka.model.Basic_SendData;
import com.zenvetec.mplmatka.model.DashboardResponse;
import com.zenvetec.mplmatka.model.MembershipSendData;
import com.zenvetec.mplmatka.model.PaymentResponse;
import com.zenvetec.mplmatka.model.PaymentSendData;
import com.zenvetec.mplmatka.model.PaymentSettings;
import com.zenvetec.mplmatka.model.RegistrationResponse;
import com.zenvetec.mplmatka.model.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's server calls. Each request body is sent as JSON and each reply read from JSON.
 */
public interface api {

    @POST("dashboard")
    Call<DashboardResponse> Dashboard(@Body Basic_SendData data);

    @POST("update")
    Call<UpdateResponse> UPDATE(@Body UpdateSendData data);

    /**
     * The only GET, and the only call without a request body.
     */
    @GET("payment_settings")
    Call<PaymentSettings> getPaymentSettings();

    /**
     * Despite its name, this posts to "withdraw" and answers with RegistrationResponse's status
     * and message.
     */
    @POST("withdraw")
    Call<RegistrationResponse> SubscribeMembership(@Body MembershipSendData data);

    /**
     * The two history calls differ by one letter in name and by body type: withdraw_history takes
     * PaymentSendData, wallet_history takes MembershipSendData, and both reply with
     * PaymentResponse.
     */
    @POST("withdraw_history")
    Call<PaymentResponse> PAYMENTT_RESPONSE_CALL(@Body PaymentSendData data);

    @POST("wallet_history")
    Call<PaymentResponse> PAYMENT_RESPONSE_CALL(@Body MembershipSendData data);
}
