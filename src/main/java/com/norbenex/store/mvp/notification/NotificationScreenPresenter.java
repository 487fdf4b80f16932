/*
 * Fetches a user's notification list from the server and forwards the outcome to the view. The
 * request runs on an IO thread, and the result or error is delivered on the Android main thread.
 */
package com.norbenex.store.mvp.notification;

import com.norbenex.store.model.notification.NotificationMainModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationScreenPresenter implements NotificationScreen.Presenter {

    public Retrofit retrofit;
    NotificationScreen.View mView;


    @Inject
    public NotificationScreenPresenter(Retrofit retrofit, NotificationScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;

    }

    @Override
    public void getNotificationList(String user_id, String lng_id) {
        // A new service proxy is created on each call, and the form-encoded POST is subscribed to
        // at once, so every call sends its own request.
        retrofit.create(ProductScreenService.class).getNotificationList(user_id,lng_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<NotificationMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view receives only the message text, which may be null for
                        // exceptions that carry none.
                        mView.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(NotificationMainModel responseModel) {
                        // Invoked for each emitted model; the POST observable normally emits one
                        // response body.
                        mView.showResponse(responseModel);
                    }
                });

    }

    public interface ProductScreenService {
        @FormUrlEncoded
        @POST("api/notification_api")
        public Observable<NotificationMainModel> getNotificationList(@Field("user_id") String user_id, @Field("lng_id") String lng_id);

    }
}
