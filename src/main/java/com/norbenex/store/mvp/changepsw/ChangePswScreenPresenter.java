/*
 * Sends a password change as a form-encoded POST and hands the parsed reply or the error message
 * to the view. The Retrofit instance and the view arrive through the injected constructor. Each
 * call builds the service from Retrofit, runs the request on the IO scheduler and delivers
 * callbacks on the Android main thread.
 */
package com.norbenex.store.mvp.changepsw;

import com.norbenex.store.model.changePsw.ChangePswModel;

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
 * Sends the password change and reports the result to the view on the main thread.
 */
public class ChangePswScreenPresenter implements ChangePswScreen.Presenter {
    public Retrofit retrofit;
    ChangePswScreen.View mView;

    @Inject
    public ChangePswScreenPresenter(Retrofit retrofit, ChangePswScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    /**
     * Arguments as DialogFragmentChangePsw passes them: current password, new password, user id.
     */
    @Override
    public void changePassword(String oldPassword, String newPassword, String user_id) {
        // A reply parsed from a 2xx response goes to showResponse even when its status reports
        // failure, so the view must check the status. Network and HTTP errors go to showError
        // instead.
        retrofit.create(ChangePswScreenService.class).changePassword(oldPassword, newPassword, user_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ChangePswModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ChangePswModel changePswModel) {
                        mView.showResponse(changePswModel);
                    }
                });
    }

    public interface ChangePswScreenService {
        @FormUrlEncoded
        @POST("api/changepassword_api")
        Observable<ChangePswModel> changePassword(@Field("oldpassword") String oldpassword, @Field("newpassword") String newpassword, @Field("user_id") String user_id);
    }
}
