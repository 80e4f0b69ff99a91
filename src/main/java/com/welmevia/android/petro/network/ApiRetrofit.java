package com.welmevia.android.petro.network;

import com.welmevia.android.petro.information.Feedback;
import com.welmevia.android.petro.information.Subscription;
import com.welmevia.android.petro.information.wrapper.SubscriptionsRequest;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The maker's server: licences, subscriptions and feedback. Built by NetworkClient.createService.
 */
public interface ApiRetrofit {

    /**
     * The current licence of a registration (its user id).
     */
    @GET("api/subscriptions/{userId}")
    Call<Subscription> checkLicenseType(@Path("userId") String userId);

    /**
     * Every subscription that a registration has had, oldest first.
     */
    @POST("api/subscriptions/history")
    Call<List<Subscription>> getSubscriptionHistory(@Body SubscriptionsRequest request);

    @POST("api/feedback")
    Call<Feedback> giveFeedback(@Body Feedback feedback);

    @Multipart
    @POST("api/feedback/screenshot")
    Call<ResponseBody> feedbackScreenshot(@Part("userId") RequestBody userId, @Part MultipartBody.Part file);
}
