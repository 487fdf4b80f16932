/*
 * Edit mode holds when a ListAddressDetails arrives as bdl_model; the form is then pre-filled, and
 * the toolbar's cart icon is borrowed as a delete button. On view creation the fragment fills the
 * fields and requests cities. A city pick, or a loaded city that matches the stored one, triggers
 * a society request, and each list reply re-matches the stored values. Saving validates the fields
 * and calls add or update on the injected presenter. Add, update and delete replies share one
 * handler that toasts and, on success, leaves the screen.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.model.addressBook.add.AddAddressMainModel;
import com.norbenex.store.model.addressBook.add.CityMainModel;
import com.norbenex.store.model.addressBook.add.SociatyMainModel;
import com.norbenex.store.model.addressBook.list.ListAddressDetails;
import com.norbenex.store.mvp.address.add.AddAddressScreen;
import com.norbenex.store.mvp.address.add.AddAddressScreenModule;
import com.norbenex.store.mvp.address.add.AddAddressScreenPresenter;
import com.norbenex.store.mvp.address.add.DaggerAddAddressScreenComponent;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.WsConstants;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Adds an address, or edits and deletes the one passed as bdl_model. City first, then one of the
 * city's societies. A saved change flags the address lists for a reload and goes back.
 */
public class AddAddressFragment extends BaseFragment implements AddAddressScreen.View {
    /**
     * Injected by setupDagger in onCreate, which must come before onCreateView because
     * initComponents already calls getCity.
     */
    @Inject
    AddAddressScreenPresenter mainPresenter;
    private Activity activity;
    private ListAddressDetails addressModel;
    private EditText etName, etPhone, etAddress, etStreet, etLandmark, etPincode;
    private TextView tvCity, tvSociety, tvSave;
    private List<CityMainModel.City> cityList = new ArrayList<>();
    private List<SociatyMainModel.Society> societyList = new ArrayList<>();
    /**
     * In edit mode these start as the address's city and society (an id or a name) and are
     * matched against the loaded lists.
     */
    private String cityId = "", societyId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Runs after activity is assigned, since it reaches the application through it.
        setupDagger();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is a string resource's text, so callers must store the model under that same
            // text.
            addressModel = bundle.getParcelable(activity.getString(R.string.bdl_model));
        }
    }

    /**
     * The screen component takes Retrofit from the application's NetComponent, and its module is
     * given this fragment as the view.
     */
    private void setupDagger() {
        DaggerAddAddressScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .addAddressScreenModule(new AddAddressScreenModule(this))
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_address, container, false);
        initToolbar();
        initComponents(view);
        return view;
    }

    @Override
    public void initComponents(View view) {
        etName = view.findViewById(R.id.fragment_addaddress_etName);
        etPhone = view.findViewById(R.id.fragment_addaddress_etPhone);
        etAddress = view.findViewById(R.id.fragment_addaddress_etAddress);
        etStreet = view.findViewById(R.id.fragment_addaddress_etStreet);
        etLandmark = view.findViewById(R.id.fragment_addaddress_etLandmark);
        tvCity = view.findViewById(R.id.fragment_addaddress_tvCity);
        tvSociety = view.findViewById(R.id.fragment_addaddress_tvSociety);
        etPincode = view.findViewById(R.id.fragment_addaddress_etPincode);
        tvSave = view.findViewById(R.id.fragment_addaddress_tvSave);
        tvCity.setOnClickListener(this);
        tvSociety.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        if (addressModel != null) {
            etName.setText(addressModel.getAddName());
            etPhone.setText(addressModel.getPhoneno());
            etAddress.setText(addressModel.getAddress());
            etStreet.setText(addressModel.getStreet_address());
            etLandmark.setText(addressModel.getLandmark());
            etPincode.setText(addressModel.getPincode());
            tvCity.setText(addressModel.getCity());
            tvSociety.setText(addressModel.getSociety());
            // Seeding with the saved city and society text lets a save without new picks pass
            // validation. The list replies later swap these for ids when they match.
            cityId = addressModel.getCity();
            societyId = addressModel.getSociety();
        }
        // Offline, no cities load and the city picker opens empty.
        if (Utils.isOnline(activity, true)) {
            mainPresenter.getCity(MyApplication.getSavedUserId());
        }
    }

    public void initToolbar() {
        Utils.curFragment = this;
        if (addressModel == null) {
            ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.add_address), false, true, false, false);
        } else {
            ((HomeActivity) activity).setUpToolbarWithDelete(activity.getString(R.string.edit_address), false, true, false, true);
            ((HomeActivity) activity).getIvCart().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The progress dialog stays up until showSaved or showError hides it.
                    if (Utils.isOnline(activity, true)) {
                        Utils.showProgressDialog(activity);
                        mainPresenter.deleteAddress(addressModel.getAddressId(), MyApplication.getSavedUserId());
                    }
                }
            });
        }
    }

    /**
     * Leaving (saved, deleted or back), the shared toolbar icon stops deleting this address and
     * opens the cart again, as the home screen that HomeActivity opens in onCreate sets it up.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Add mode never reassigned the icon, so it is left alone.
        if (addressModel != null) {
            ((HomeActivity) activity).getIvCart().setOnClickListener(view -> Utils.addNextFragment(activity, new CartListFragment(),
                    activity.getFragmentManager().findFragmentByTag(HomeCategoryFragment.class.getSimpleName()), true));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the screen becomes visible again, the toolbar title, flags and icon handler
        // are reapplied, because the toolbar is shared with other screens; a failure here is only
        // logged.
        if (!hidden) {
            try {
                initToolbar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvCity) {
            // Lists whatever cities have arrived so far; before the reply the list is empty, and
            // so is the dialog.
            String[] names = new String[cityList.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = cityList.get(i).getCity_name();
            }
            new AlertDialog.Builder(activity).setTitle(R.string.select_city).setItems(names, (dialog, which) -> {
                setCity(cityList.get(which));
                // Changing city drops the chosen society, since societies come from the selected
                // city's list.
                societyId = "";
                tvSociety.setText("");
            }).show();
        } else if (v == tvSociety) {
            // In edit mode cityId holds the seeded text, so this check passes even before cities
            // load.
            if (cityId.isEmpty()) {
                CustomToast.show(activity, getString(R.string.select_city));
                return;
            }
            // setCity empties societyList, so this dialog has no entries until the society reply
            // arrives.
            String[] names = new String[societyList.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = societyList.get(i).getSociety_name();
            }
            new AlertDialog.Builder(activity).setTitle(R.string.select_society).setItems(names, (dialog, which) -> {
                societyId = societyList.get(which).getSociety_id();
                tvSociety.setText(societyList.get(which).getSociety_name());
            }).show();
        } else if (v == tvSave) {
            saveAddress();
        }
    }

    /**
     * Serves both a user's pick and a match in showCityResponse. Each call resets the society list
     * and, when online, requests the city's societies.
     */
    private void setCity(CityMainModel.City city) {
        cityId = city.getCity_id();
        tvCity.setText(city.getCity_name());
        societyList = new ArrayList<>();
        if (Utils.isOnline(activity, true)) {
            mainPresenter.getSociaty(cityId);
        }
    }

    /**
     * Checks run in form order, and only the first failure is toasted; street and landmark may
     * stay empty.
     */
    private void saveAddress() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String street = etStreet.getText().toString().trim();
        String landmark = etLandmark.getText().toString().trim();
        String pincode = etPincode.getText().toString().trim();
        if (name.isEmpty()) {
            CustomToast.show(activity, getString(R.string.enter_first_name));
        } else if (phone.isEmpty()) {
            CustomToast.show(activity, getString(R.string.enter_your_phone));
        } else if (address.isEmpty()) {
            CustomToast.show(activity, getString(R.string.enter_address));
        } else if (cityId.isEmpty()) {
            CustomToast.show(activity, getString(R.string.select_city));
        } else if (societyId.isEmpty()) {
            CustomToast.show(activity, getString(R.string.select_society));
        } else if (pincode.isEmpty()) {
            CustomToast.show(activity, getString(R.string.enter_pincode));
        } else if (Utils.isOnline(activity, true)) {
            Utils.showProgressDialog(activity);
            String userId = MyApplication.getSavedUserId();
            // No map here: a new address has no coordinates, an edited one keeps its own.
            if (addressModel == null) {
                mainPresenter.addAddress(userId, name, address, phone, pincode, cityId, societyId, "", "", landmark, "", "", street);
            } else {
                mainPresenter.updateAddress(addressModel.getAddressId(), userId, name, address, phone, pincode, cityId, societyId, "", "", landmark, addressModel.getLatitude(), addressModel.getLongitude(), street);
            }
        }
    }

    private void showSaved(AddAddressMainModel model) {
        Utils.hideProgressDialog();
        CustomToast.show(activity, model.getMsg());
        // The server's msg is toasted whatever the status; on any other status the form stays
        // filled for another try.
        if (model.getStatus() == 1) {
            WsConstants.is_address_refress = true;
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void showResponse(AddAddressMainModel model) {
        showSaved(model);
    }

    @Override
    public void showUpdateResponse(AddAddressMainModel model) {
        showSaved(model);
    }

    @Override
    public void showDeleteResponse(AddAddressMainModel model) {
        showSaved(model);
    }

    @Override
    public void showCityResponse(CityMainModel model) {
        // A failed reply, or one without details, leaves the previous city list in place.
        if (model.getStatus() == 1 && model.getDetails() != null) {
            cityList = model.getDetails();
            // The loop does not stop at a match. If one city matched by id and another by name,
            // setCity runs for both: the later one sets the text and id, and two society requests
            // go out.
            for (CityMainModel.City city : cityList) {
                if (cityId.equals(city.getCity_id()) || cityId.equals(city.getCity_name())) {
                    setCity(city);
                }
            }
        }
    }

    @Override
    public void showSociatyResponse(SociatyMainModel model) {
        if (model.getStatus() == 1 && model.getDetails() != null) {
            societyList = model.getDetails();
            for (SociatyMainModel.Society society : societyList) {
                // Matching turns a seeded society name into its id, e.g. a stored "Lakeview"
                // becomes that society's id, so a later update sends the id.
                if (societyId.equals(society.getSociety_id()) || societyId.equals(society.getSociety_name())) {
                    societyId = society.getSociety_id();
                    tvSociety.setText(society.getSociety_name());
                }
            }
        }
    }

    @Override
    public void showError(String error) {
        // Also receives failures of the city and society loads, which opened no progress dialog.
        Utils.hideProgressDialog();
        CustomToast.show(activity, error);
    }
}
