/*
 * Sends user feedback as a form-encoded POST through the shared Retrofit client and reports the
 * outcome to the injected view. The request runs on the io scheduler. The parsed FeedbackModel and
 * any failure message both arrive on the main thread.
 */
package com.norbenex.store.mvp.feedback;

import com.norbenex.store.model.feedback.FeedbackModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackScreenPresenter implements FeedbackScreen.Presenter {
    public Retrofit retrofit;
    FeedbackScreen.View mView;


    @Inject
    public FeedbackScreenPresenter(Retrofit retrofit, FeedbackScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    public interface FeedbackScreenService {

        /**
         * Three fields bound by position; the caller must supply the user id first.
         */
        @FormUrlEncoded
        @POST("api/feedback_api")
        rx.Observable<FeedbackModel> doFeedback(@Field("user_id") String user_id,
                                                @Field("feedback_type") String feedback_type,
                                                @Field("msg") String msg);

    }

    @Override
    public void feedBack(String feedback_type, String msg, String u_id) {

        // The arguments are reordered here: the service takes the user id first, while feedBack
        // receives it last.
        rx.Observable<FeedbackModel> feedbackCall = retrofit.create(FeedbackScreenService.class)
                .doFeedback(u_id, feedback_type, msg);

        feedbackCall.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new rx.Observer<FeedbackModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Gets transport errors, non-2xx statuses as HttpException, and parse
                        // failures; the message may be null.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(FeedbackModel feedbackModel) {
                        // Runs on the main thread, so the view can update its widgets directly.
                        mView.showResponse(feedbackModel);
                    }
                });
    }
}
