/*
 * Sends the login, phone-code login, sign-up and social-login requests as form-encoded POSTs
 * through Retrofit and passes each answer to the view. Every method makes a RegisterScreenService
 * from the injected Retrofit, subscribes on the io scheduler and observes on the Android main
 * thread. The network call therefore runs off the UI thread, while showResponse,
 * showResponseRegister and showError run on it. Password login, sign-up and social login also read
 * the language code saved under lngId, falling back to en, and send it as lng_id. The presenter
 * holds no state beyond Retrofit and the view, so each call stands alone.
 */
package com.norbenex.store.mvp.login;

import com.norbenex.store.MyApplication;
import com.norbenex.store.model.Register.RegisterResponsMainModel;
import com.norbenex.store.model.login.LoginResponseModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginScreenPresenter implements
        LoginScreen.Presenter {
    public Retrofit retrofit;
    /**
     * Receives every result and error; all four request methods share this one view.
     */
    LoginScreen.View mView;

    @Inject
    public LoginScreenPresenter(Retrofit retrofit, LoginScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;

    }

    @Override
    public void doLogin(String deviceId, String deviceTokenId, String deviceType, String email, String password) {
        // Read on the calling thread before the request is built; if no language has been stored,
        // the server receives en.
        String lngId= MyApplication.getmInstance().getSharedPreferences().getString("lngId","en");

        // The service takes the arguments in a different order: email and password come first,
        // then device id, token and type, then the language.
        retrofit.create(RegisterScreenService.class).doLogin(email,password,deviceId,deviceTokenId,deviceType, lngId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<LoginResponseModel>() {
                    // Nothing is done on completion, because the single response has already
                    // reached the view in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures and non-2xx HTTP replies both arrive here; only the
                        // exception message, which can be null, reaches the view.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(LoginResponseModel responseModel) {
                       // Called once per request with the parsed body, on the main thread.
                       mView.showResponse(responseModel);
                    }
                });
    }
    @Override
    public void doLoginWithOtp(String deviceTokenId, String deviceType, String deviceId, String phone, String otp) {
        MyApplication.getmInstance().getSharedPreferences().getString("lngId","en");

        // Only the phone number and the otp argument are posted; the otp value goes into the
        // msg_key field.
        retrofit.create(RegisterScreenService.class).doLoginWithOtp(phone, otp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<LoginResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(LoginResponseModel responseModel) {
                        mView.showResponse(responseModel);
                    }
                });
    }

    @Override
    public void doRegister(String firstName, String passWord, String deviceTokenId, String emailId, String phoneNo, String deviceType, String deviceId, String lastName, String referralCode, String msgKey) {
        String lngId= MyApplication.getmInstance().getSharedPreferences().getString("lngId","en");

        // Posts eleven fields, with the arguments reordered to match the service: emailId goes
        // first as email and msgKey last as msg_key.
        retrofit.create(RegisterScreenService.class).doRegister(emailId,firstName,passWord,lastName,deviceTokenId,phoneNo, deviceId, deviceType, lngId, referralCode,msgKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<RegisterResponsMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Sign-up errors go to the same showError as the logins.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(RegisterResponsMainModel responseModel) {
                            // Sign-up answers use showResponseRegister, since they carry a
                            // RegisterResponsMainModel rather than a login model.
                            mView.showResponseRegister(responseModel);
                    }
                });
    }


    @Override
    public void doSocialLogin(String userName, String deviceTokenId, String userEmail, String deviceType, String deviceId, String userSocialId) {
        String lngId= MyApplication.getmInstance().getSharedPreferences().getString("lngId","en");

        // userEmail is sent as email and userName as username, with the social id and the language
        // last.
        retrofit.create(RegisterScreenService.class).doSocialLogin(userEmail,userName,deviceTokenId,deviceId,deviceType,userSocialId,lngId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<LoginResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(LoginResponseModel responseModel) {
                        mView.showResponse(responseModel);
                    }
                });
    }

    /**
     * Retrofit interface in which each method POSTs form-encoded fields to a path relative to the
     * Retrofit base URL. Each returns an Observable that sends nothing until it is subscribed to.
     */
    public interface RegisterScreenService {


        /**
         * Password login; lng_id carries the language code read from preferences.
         */
        @POST("api/login_api")
        @FormUrlEncoded
        Observable<LoginResponseModel> doLogin(@Field("email") String email,
                                               @Field("password") String password,
                                               @Field("device_id") String deviceId,
                                               @Field("device_token") String deviceToken,
                                               @Field("device_type") String deviceType,
                                               @Field("lng_id") String lngId);

        /**
         * Phone login posts only user_phone and msg_key.
         */
        @POST("api/UserLogin")
        @FormUrlEncoded
        Observable<LoginResponseModel> doLoginWithOtp(@Field("user_phone") String phoneNo,
                                                      @Field("msg_key") String msgKey);


        /**
         * Sign-up endpoint; it answers with a register model rather than the login model.
         */
        @POST("api/signup")
        @FormUrlEncoded
        Observable<RegisterResponsMainModel> doRegister(@Field("email") String email,
                                                        @Field("firstname") String firstName,
                                                        @Field("password") String password,
                                                        @Field("lastname") String lastName,
                                                        @Field("device_token") String deviceToken,
                                                        @Field("phoneno") String phoneNo,
                                                        @Field("device_id") String deviceId,
                                                        @Field("device_type") String deviceType,
                                                        @Field("lng_id") String lngId,
                                                        @Field("referral_code") String referralCode,

                                                        @Field("msg_key") String msgKey);


        /**
         * Social login identifies the user by social_id together with email and username.
         */
        @POST("api/social_login")
        @FormUrlEncoded
        Observable<LoginResponseModel> doSocialLogin(@Field("email") String email,
                                                     @Field("username") String name,
                                                     @Field("device_token") String deviceToken,
                                                     @Field("device_id") String deviceId,
                                                     @Field("device_type") String deviceType,
                                                     @Field("social_id") String socialId,
                                                     @Field("lng_id") String lngId);

      
    }
}
