/*
 * Sends a profile update as a multipart POST to api/profile_api and routes the reply to the view.
 * updateProfile wraps each text field as a text/plain part, then picks one of two service
 * overloads depending on whether a picture path was given. The request runs on the io scheduler
 * and its callbacks run on the Android main thread. There, onNext calls showResponse and onError
 * calls showError with the exception message.
 */
package com.norbenex.store.mvp.profile;

import com.norbenex.store.model.profile.ProfileMainModel;

import java.io.File;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileScreenPresenter implements ProfileScreen.Presenter {

    /**
     * Supplied by the injector; a new service proxy is created from it on every update call.
     */
    public Retrofit retrofit;
    ProfileScreen.View mView;

    @Inject
    public ProfileScreenPresenter(Retrofit retrofit, ProfileScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void updateProfile(String email, String user_id, String firstname, String lastname, String username, String phoneno, String filePath) {

        RequestBody emailBody=RequestBody.create(MediaType.parse("text/plain"),email);
        RequestBody userIdBody=RequestBody.create(MediaType.parse("text/plain"),user_id);
        RequestBody usernameBody=RequestBody.create(MediaType.parse("text/plain"),username);
        RequestBody firstNameBody=RequestBody.create(MediaType.parse("text/plain"),firstname);
        RequestBody lastNameBody=RequestBody.create(MediaType.parse("text/plain"),lastname);
        RequestBody phoneNoBody=RequestBody.create(MediaType.parse("text/plain"),phoneno);

        // A null or empty path selects the overload without a picture. For example, "" sends only
        // the six text parts, while a non-empty path adds a seventh part named profilePic.
        if(filePath!=null && !filePath.isEmpty()) {
            File file = new File(filePath);

            // The file is opened only when OkHttp writes the request body, so a missing file shows
            // up as a request failure rather than an exception from this method.
            RequestBody profilePicBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The full path, not just the file name, is sent as the part's filename.
            MultipartBody.Part profilePic = MultipartBody.Part.createFormData("profilePic", file.getPath(), profilePicBody);
            // subscribeOn(io) keeps the network call off the main thread, and
            // observeOn(mainThread) lets the callbacks touch the view; the returned subscription
            // is not kept, so the request cannot be cancelled from here.
            retrofit.create(ProductScreenService.class).updateProfile(emailBody, userIdBody, usernameBody, firstNameBody, lastNameBody, phoneNoBody, profilePic).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<ProfileMainModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // getMessage() can be null, and that null is passed to the view
                            // unchanged.
                            mView.showError(e.getMessage());
                        }

                        @Override
                        public void onNext(ProfileMainModel profileMainModel) {
                            mView.showResponse(profileMainModel);
                        }
                    });
        }
        else{

            // Same pipeline as the picture branch, calling the six-part overload.
            retrofit.create(ProductScreenService.class).updateProfile(emailBody, userIdBody, usernameBody, firstNameBody,
                    lastNameBody, phoneNoBody).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<ProfileMainModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showError(e.getMessage());
                        }

                        @Override
                        public void onNext(ProfileMainModel profileMainModel) {
                            mView.showResponse(profileMainModel);
                        }
                    });


        }
    }

    public interface ProductScreenService
    {
        @Multipart
        @POST("api/profile_api")
        Observable<ProfileMainModel> updateProfile(@Part("email") RequestBody email, @Part("user_id") RequestBody user_id
                                                          , @Part("username") RequestBody username, @Part("firstname") RequestBody firstname
                                                          , @Part("lastname") RequestBody lastname, @Part("phoneno") RequestBody phoneno
                                                          ,@Part MultipartBody.Part profilePic);
        @Multipart
        @POST("api/profile_api")
        Observable<ProfileMainModel> updateProfile(@Part("email") RequestBody email, @Part("user_id") RequestBody user_id
                , @Part("username") RequestBody username, @Part("firstname") RequestBody firstname
                , @Part("lastname") RequestBody lastname, @Part("phoneno") RequestBody phoneno);
    }
}
