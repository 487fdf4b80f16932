/*
 * Presenter for the add-address screen. Each public method builds a Retrofit client for the nested
 * ProductScreenService, sends one HTTP request off the main thread, and forwards the parsed result
 * or the error message to the injected view. The presenter holds no state beyond the Retrofit
 * instance and the view. Calls may therefore be made in any order, and requests in flight together
 * may answer in any order.
 */
package com.norbenex.store.mvp.address.add;

import com.norbenex.store.MyApplication;
import com.norbenex.store.model.addressBook.add.AddAddressMainModel;
import com.norbenex.store.model.addressBook.add.CityMainModel;
import com.norbenex.store.model.addressBook.add.SociatyMainModel;
import com.norbenex.store.model.country.CountryMainModel;
import com.norbenex.store.model.state.StateMainModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Dagger's generated component builds this presenter with the Retrofit from NetComponent and the
 * module's scoped view.
 */
public class AddAddressScreenPresenter implements AddAddressScreen.Presenter {

    public Retrofit retrofit;
    AddAddressScreen.View mView;

    @Inject
    public AddAddressScreenPresenter(Retrofit retrofit, AddAddressScreen.View view) {
        this.retrofit = retrofit;
        this.mView = view;
    }

    /**
     * Posts a form to api/Addaddress_api. The decoded body goes to showResponse, and any failure
     * (network, non-2xx status, parse) sends only its message to showError.
     */
    @Override
    public void addAddress(String userId, String name_value, String address_val, String phoneval, String pincode, String city_id, String society_id, String state_id, String country_id, String landmarkval, String latitude, String longitude, String street_address) {
        // The language id is read from shared preferences on every call and falls back to "en"
        // when none is stored, so a changed language applies to the next request.
        String lngId = MyApplication.getmInstance().getSharedPreferences().getString("lngId", "en");
        // Arguments are positional, so lngId must sit between country_id and landmarkval to line
        // up with the lng_id field in the service signature.
        retrofit.create(ProductScreenService.class).addAddress(userId, name_value, address_val, phoneval,
                pincode, city_id, society_id, state_id, country_id, lngId, landmarkval, latitude, longitude, street_address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<AddAddressMainModel>() {
                    // Retrofit's observable emits one body and then completes, and onNext has
                    // already delivered it, so nothing remains to do here.
                    @Override
                    public void onCompleted() {

                    }

                    // Only the message reaches the view, so the exception type is lost; the
                    // message can be null for a throwable built without one.
                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddAddressMainModel addAddressMainModel) {
                        mView.showResponse(addAddressMainModel);
                    }
                });
    }

    /**
     * Same flow as addAddress, except that address_id is sent first, the path is
     * api/Updateaddress_api and success is reported through showUpdateResponse.
     */
    @Override
    public void updateAddress(String addressId,String userId, String name_value, String address_val, String phoneval, String pincode, String city_id, String society_id, String state_id, String country_id, String landmarkval, String latitude, String longitude, String street_address) {
        String lngId = MyApplication.getmInstance().getSharedPreferences().getString("lngId", "en");
        retrofit.create(ProductScreenService.class).updateAddress(addressId, userId, name_value, address_val, phoneval,
                pincode, city_id, society_id, state_id, country_id, lngId, landmarkval, latitude, longitude, street_address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<AddAddressMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddAddressMainModel addAddressMainModel) {
                        mView.showUpdateResponse(addAddressMainModel);
                    }
                });
    }

    /**
     * Posts only user_id to api/CityListing, without a language id, and passes the city list to
     * showCityResponse.
     */
    @Override
    public void getCity(String userId) {
        retrofit.create(ProductScreenService.class).getCItyList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<CityMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CityMainModel cityMainModel) {
                        mView.showCityResponse(cityMainModel);
                    }
                });
    }

    /**
     * Posts city_id to api/SocietyListing. Errors use the same showError channel as every other
     * call, so the view can't tell from that callback which request failed.
     */
    @Override
    public void getSociaty(String city_id) {
        retrofit.create(ProductScreenService.class).getSociatyList(city_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<SociatyMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(SociatyMainModel sociatyMainModel) {
                        mView.showSociatyResponse(sociatyMainModel);

                    }
                });
    }

    /**
     * Posts address_id with the stored language id to api/addressdelete_api and hands the
     * response, of the same model type as add and update, to showDeleteResponse.
     */
    @Override
    public void deleteAddress(String addressId, String userId) {
        String lngId = MyApplication.getmInstance().getSharedPreferences().getString("lngId", "en");
        retrofit.create(ProductScreenService.class).deleteAddress(addressId,lngId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<AddAddressMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddAddressMainModel addAddressMainModel) {

                        mView.showDeleteResponse(addAddressMainModel);
                    }
                });
    }

    public interface ProductScreenService {


        @FormUrlEncoded
        @POST("api/Addaddress_api")
        Observable<AddAddressMainModel> addAddress(@Field("user_id") String user_id, @Field("name") String name, @Field("address") String address, @Field("phoneno") String phoneno,
                                                   @Field("pincode") String pincode, @Field("city") String city, @Field("society") String society, @Field("state") String state,
                                                   @Field("country") String country, @Field("lng_id") String lng_id, @Field("landmark") String landmark
                , @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("street_address") String street_address);

        @FormUrlEncoded
        @POST("api/Updateaddress_api")
        Observable<AddAddressMainModel> updateAddress(@Field("address_id") String address_id,@Field("user_id") String user_id, @Field("name") String name, @Field("address") String address, @Field("phoneno") String phoneno,
                                                   @Field("pincode") String pincode, @Field("city") String city, @Field("society") String society, @Field("state") String state,
                                                   @Field("country") String country, @Field("lng_id") String lng_id, @Field("landmark") String landmark
                , @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("street_address") String street_address);

        @GET("api/get_country")
        Observable<CountryMainModel> getCountrylist();

        @GET("api/get_state")
        Observable<StateMainModel> getStateList(@Query("country_id") String country_id);

        @FormUrlEncoded
        @POST("api/CityListing")
        Observable<CityMainModel> getCItyList(@Field("user_id") String user_id);

        @FormUrlEncoded
        @POST("api/SocietyListing")
        Observable<SociatyMainModel> getSociatyList(@Field("city_id") String city_id);

        @FormUrlEncoded
        @POST("api/addressdelete_api")
        Observable<AddAddressMainModel> deleteAddress(@Field("address_id") String address_id,@Field("lng_id") String lng_id);

    }

}
