/*
 * Posts an email address to the forgot-password endpoint. The parsed reply goes to showResponse
 * and any failure message goes to showError, both on the main thread.
 */
package com.norbenex.store.mvp.forgot;

import com.norbenex.store.model.forgot.ForgotResponseModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the forgot-password request; the dialog hides its progress in both callbacks.
 */
public class ForgotScreenPresenter implements ForgotScreen.Presenter {
    public Retrofit retrofit;
    ForgotScreen.View mView;

    @Inject
    public ForgotScreenPresenter(Retrofit retrofit, ForgotScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void doForgot(String email) {
        // The request runs and unsubscribes on the IO scheduler. A reply whose status reports
        // failure still reaches showResponse, so its status and msg must be checked there.
        retrofit.create(ForgotScreenService.class).doForgot(email).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ForgotResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    // For a request that completes, either this or onNext runs; the message comes
                    // from the throwable as is.
                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ForgotResponseModel forgotResponseModel) {
                        mView.showResponse(forgotResponseModel);
                    }
                });
    }

    public interface ForgotScreenService {
        @FormUrlEncoded
        @POST("api/forgotpassword_api")
        Observable<ForgotResponseModel> doForgot(@Field("email") String email);
    }
}
