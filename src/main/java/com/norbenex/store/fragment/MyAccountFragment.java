/*
 * Shows the signed-in user's account screen. Name, email, phone and profile picture come from
 * shared preferences, and a horizontal list of saved addresses is fetched through an injected
 * presenter. onCreate captures the host activity and injects the presenter before onCreateView
 * runs, because initComponents ends by requesting the address list. The presenter answers through
 * showResponse, which fills the adapter and marks one address as selected, saving its ID under the
 * address preference key. Both dialogs get this fragment as target with request code 999, which
 * onActivityResult uses to refresh the header. When shown again after being hidden, the screen
 * refetches addresses if the shared refresh flag is set.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.adapter.ProfileAddressListAdapter;
import com.norbenex.store.dialog.DialogFragmentChangePsw;
import com.norbenex.store.dialog.DialogFragmentProfile;
import com.norbenex.store.model.addressBook.list.ListAddressDetails;
import com.norbenex.store.model.addressBook.list.ListAddressMainModel;
import com.norbenex.store.mvp.address.list.DaggerListAddressScreenComponent;
import com.norbenex.store.mvp.address.list.ListAddressScreen;
import com.norbenex.store.mvp.address.list.ListAddressScreenModule;
import com.norbenex.store.mvp.address.list.ListAddressScreenPresenter;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.WsConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyAccountFragment extends BaseFragment implements ListAddressScreen.View, ProfileAddressListAdapter.OnItemClickListener, ProfileAddressListAdapter.AddressSelect {

    private TextView tvName, tvEmail, tvPhone, tvChangePsw;
    private ImageView ivProfile, tvEdit;
    private RelativeLayout rlChangePsw, rlHistory, rlDeActive;
    private RecyclerView rvAddress;
    private RelativeLayout rlEmpty;
    private CardView deActive, cvAddAddress;
    private Activity activity;
    /**
     * Starts as the empty list handed to the adapter, then is replaced by the response's details;
     * setSelectedId and selectedDeliveryAddress change selected flags in place and push the list
     * back to the adapter.
     */
    private List<ListAddressDetails> addressListModelNewList;
    private ProfileAddressListAdapter addressListAdapterNew;
    private ImageLoader imgLoader;
    private DisplayImageOptions displayImageOptionsBig;
    private MyApplication myApplication;

    /**
     * Stays null until setupDagger runs in onCreate; getAddresslist depends on it being set by
     * then.
     */
    @Inject
    ListAddressScreenPresenter mainPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initToolbar casts the activity captured in onCreate to HomeActivity, so the host must be
        // a HomeActivity or the cast throws ClassCastException.
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        initToolbar();
        initComponents(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // Must run before onCreateView, since initComponents reaches mainPresenter through
        // setAddress and getAddresslist.
        setupDagger();
    }

    /**
     * Builds the screen component from the application's net component and a module bound to this
     * fragment as the view, then fills mainPresenter.
     */
    private void setupDagger() {
        DaggerListAddressScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .listAddressScreenModule(new ListAddressScreenModule(this))
                .build().inject(this);
    }
    /**
     * @param view
     * @function initComponents,initialize the UI of layout
     */
    @Override
    public void initComponents(View view) {
        tvName = view.findViewById(R.id.fragment_myaccount_tvName);
        tvEmail = view.findViewById(R.id.fragment_myaccount_tvEmail);
        tvPhone = view.findViewById(R.id.fragment_myaccount_tvPhone);

        tvChangePsw = view.findViewById(R.id.fragment_myaccount_tvChange);
        ivProfile = view.findViewById(R.id.fragment_myaccount_ivProfile);

        tvEdit = view.findViewById(R.id.fragment_myaccount_tvEdit);
        rlChangePsw = view.findViewById(R.id.fragment_myaccount_rlChangePsw);
        rlHistory = view.findViewById(R.id.fragment_myaccount_rlCleanHistory);
        rlDeActive = view.findViewById(R.id.fragment_myaccount_rlDeActive);
        rvAddress = view.findViewById(R.id.fragment_myaccount_rvAddress);
        rlEmpty = view.findViewById(R.id.address_rlEmpty);
        deActive = view.findViewById(R.id.deActiveAcc);
        cvAddAddress = view.findViewById(R.id.cvAddAddress);

        // Called after every text view and the image view above are assigned, because
        // setUpUserData writes into them.
        setUpUserData();
        tvEdit.setOnClickListener(this);
        rlChangePsw.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
        rlDeActive.setOnClickListener(this);
        tvChangePsw.setOnClickListener(this);
        cvAddAddress.setOnClickListener(this);

        // The social-login flag defaults to false, so the deactivate card is shown unless the flag
        // was saved as true.
        boolean isSocialLogin = MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_isSocialLogin), false);
        rvAddress.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        deActive.setVisibility(isSocialLogin ? View.GONE : View.VISIBLE);
        // Installs the adapter before the request goes out, so showResponse always finds an
        // adapter to call addData on.
        setAddress();
    }

    private void setUpUserData() {
        // Missing preferences default to "", so the text views show empty text and the image
        // loader gets an empty URI, which the options below answer with the placeholder drawable.
        String profilePic = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_profile_pic), "");
        String phone = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userPhone), "");
        String email = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_emailId), "");
        String name = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userName), "");

        tvName.setText("" + name);
        tvEmail.setText("" + email);
        tvPhone.setText("" + phone);

        // Loader and options are fetched or rebuilt on every call, because this method also runs
        // from onHiddenChanged and onActivityResult.
        myApplication = (MyApplication) activity.getApplicationContext();
        imgLoader = myApplication.getImageLoader();

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory, but
        // it drops transparency.
        displayImageOptionsBig = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.ic_placeholder).showImageForEmptyUri(R.drawable.ic_placeholder).showImageOnFail(R.drawable.ic_placeholder).bitmapConfig(Bitmap.Config.RGB_565).build();
        imgLoader.displayImage(profilePic, ivProfile, displayImageOptionsBig);
    }

    private void setAddress() {
        addressListModelNewList = new ArrayList<>();

        addressListAdapterNew = new ProfileAddressListAdapter(addressListModelNewList, activity, this);
        addressListAdapterNew.setOnItemClickListener(this);
        rvAddress.setAdapter(addressListAdapterNew);

        getAddresslist();
    }

    private void getAddresslist() {
        // An absent user ID is sent as "" rather than skipped.
        String userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");

        // No request is made when Utils.isOnline returns false, so the list and empty view keep
        // their current state.
        if (Utils.isOnline(activity, true)) {
            mainPresenter.getAddress(userId);
        }
    }

    /**
     * Handle Click Event
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rlChangePsw) {
            DialogFragmentChangePsw newFragment = new DialogFragmentChangePsw();
            // Request code 999 must match the check in onActivityResult, or the header will not
            // refresh after the dialog.
            newFragment.setTargetFragment(MyAccountFragment.this, 999);
            newFragment.show(getFragmentManager(), activity.getString(R.string.lbl_changepassword));
        } else if (v == tvEdit) {
            DialogFragmentProfile newFragment = new DialogFragmentProfile();
            newFragment.setTargetFragment(MyAccountFragment.this, 999);
            newFragment.show(getFragmentManager(), activity.getString(R.string.lbl_choosprofile));
        } else if (v == cvAddAddress) {
            AddAddressFragment fragment = new AddAddressFragment();
            Utils.addNextFragment(activity, fragment, this, false);
        }
    }

    public void initToolbar() {
        // Records this fragment in the static Utils.curFragment before configuring the toolbar
        // title.
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.nav_my_account), false, true, false, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The static flag is cleared before fetching, so later re-shows refetch only if
            // something sets it again.
            if (WsConstants.is_address_refress){
                WsConstants.is_address_refress = false;
                getAddresslist();
            }
            // Any exception from the toolbar or user-data refresh is printed and not rethrown, so
            // showing the fragment continues.
            try {
                initToolbar();
                setUpUserData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showResponse(ListAddressMainModel respons) {
        // Success needs status 1 and a non-null, non-empty details list. Anything else shows the
        // empty view and hides the list.
        if (respons.getStatus() == 1 && respons.getDetails() != null && !respons.getDetails().isEmpty()) {
            rlEmpty.setVisibility(View.GONE);
            rvAddress.setVisibility(View.VISIBLE);
            addressListModelNewList = respons.getDetails();
            addressListAdapterNew.addData(addressListModelNewList);
            String addressId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_addressID), "");

            // With no saved address ID, the first address becomes selected and saved. For example,
            // IDs "5" and "8" with nothing saved select and save "5". A saved ID that matches no
            // address leaves every row unselected and saves nothing.
            if (addressId.isEmpty()) {
                setSelectedId("" + addressListModelNewList.get(0).getAddressId());
            } else {
                setSelectedId(addressId);
            }
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            rvAddress.setVisibility(View.GONE);

        }
    }

    /**
     * Errors leave the address list and empty view as they were.
     */
    @Override
    public void showError(String error) {

    }

    private void setSelectedId(String id) {
        for (int i = 0; i < addressListModelNewList.size(); i++) {
            // Matching ignores case. If several addresses share the ID, each is selected and saved
            // in turn, so the last match's ID ends up in preferences.
            if (addressListModelNewList.get(i).getAddressId().equalsIgnoreCase(id)) {
                addressListModelNewList.get(i).setSelected(true);
                MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_addressID), addressListModelNewList.get(i).getAddressId()+"");
            } else {
                addressListModelNewList.get(i).setSelected(false);
            }
        }
        // Handing the mutated list back to the adapter is what makes the new selection flags
        // visible.
        addressListAdapterNew.addData(addressListModelNewList);
    }

    /**
     * position is a list index; an index outside 0..size-1 clears every selection without saving an
     * address ID.
     */
    public void selectedDeliveryAddress(int position) {
        // For example, position 1 in a three-address list selects index 1, clears indexes 0 and 2,
        // and saves index 1's ID.
        for (int i = 0; i < addressListModelNewList.size(); i++) {
            if (i == position) {
                addressListModelNewList.get(i).setSelected(true);
                MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_addressID), addressListModelNewList.get(i).getAddressId()+"");
            } else {
                addressListModelNewList.get(i).setSelected(false);
            }
        }
        addressListAdapterNew.addData(addressListModelNewList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads header fields from preferences, redraws the toolbar, and asks HomeActivity to
        // refresh its own copy of the user data.
        if (requestCode == 999) {
            setUpUserData();
            initToolbar();
            ((HomeActivity) activity).setUserData();
        }
    }

    @Override
    public void onItemClick(View view, ListAddressDetails viewModel) {
        AddAddressFragment fragment = new AddAddressFragment();
        Bundle bundle = new Bundle();
        // The tapped address travels to AddAddressFragment as a Parcelable under the bdl_model
        // key, so the same screen can be used for adding and editing.
        bundle.putParcelable(activity.getString(R.string.bdl_model), viewModel);
        fragment.setArguments(bundle);
        Utils.addNextFragment(activity, fragment, this, false);
    }
}
