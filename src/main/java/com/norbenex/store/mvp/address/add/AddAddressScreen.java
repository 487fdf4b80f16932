/*
 * Defines the view and presenter sides of the address form. Presenter requests take plain strings,
 * and each result comes back through a matching View callback that carries a parsed model.
 */
package com.norbenex.store.mvp.address.add;

import com.norbenex.store.model.addressBook.add.AddAddressMainModel;
import com.norbenex.store.model.addressBook.add.CityMainModel;
import com.norbenex.store.model.addressBook.add.SociatyMainModel;

/**
 * Contract between AddAddressFragment and AddAddressScreenPresenter.
 */
public interface AddAddressScreen {
    interface View {
        /**
         * Add, update and delete all deliver an AddAddressMainModel, but through separate
         * callbacks, so the view can tell which request finished.
         */
        void showResponse(AddAddressMainModel responseModel);
        void showUpdateResponse(AddAddressMainModel responseModel);
        void showCityResponse(CityMainModel responseModel);
        void showSociatyResponse(SociatyMainModel responseModel);
        void showDeleteResponse(AddAddressMainModel responseModel);
        void showError(String error);
    }

    interface Presenter {
        void addAddress(String userId, String name_value, String address_val, String phoneval, String pincode,
                        String city_id, String society_id, String state_id, String country_id, String landmarkval,
                        String latitude, String longitude, String street_address);
        /**
         * Takes the same fields as addAddress in the same order, with the id of the address to
         * change in front.
         */
        void updateAddress(String addressId, String userId, String name_value, String address_val, String phoneval,
                           String pincode, String city_id, String society_id, String state_id, String country_id,
                           String landmarkval, String latitude, String longitude, String street_address);
        void getCity(String userId);
        /**
         * Societies are looked up by city id, so a city, such as one listed by getCity, must be
         * known before this call.
         */
        void getSociaty(String city_id);
        void deleteAddress(String addressId, String userId);
    }
}
