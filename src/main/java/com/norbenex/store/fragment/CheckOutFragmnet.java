/*
 * Shows the signed-in user's saved addresses and lets one be chosen as the delivery address before
 * the cart moves on. onCreate reads the cart arguments and sums them, and it injects the
 * presenter. onCreateView then fills the list, and the presenter's reply comes back through
 * showResponse. showResponse marks one address through selectedDeliveryAddress, which also saves
 * it as the preferred address. addressList is shared by showResponse, selectedDeliveryAddress and
 * the Next handler. The selection flags live on its items, so Next reads whatever the list and the
 * adapter last marked.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.adapter.ProfileAddressListAdapter;
import com.norbenex.store.model.addressBook.list.ListAddressDetails;
import com.norbenex.store.model.addressBook.list.ListAddressMainModel;
import com.norbenex.store.model.cart.CartListResult;
import com.norbenex.store.mvp.address.list.DaggerListAddressScreenComponent;
import com.norbenex.store.mvp.address.list.ListAddressScreen;
import com.norbenex.store.mvp.address.list.ListAddressScreenModule;
import com.norbenex.store.mvp.address.list.ListAddressScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.WsConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Checkout step 1: pick the delivery address, then hand the cart on to PaymentFragment. The cart
 * passes literal keys; PaymentFragment reads the R.string.bdl_* keys, so they are re-packed here.
 */
public class CheckOutFragmnet extends BaseFragment implements ListAddressScreen.View, ProfileAddressListAdapter.OnItemClickListener, ProfileAddressListAdapter.AddressSelect {
    /**
     * Set by setupDagger in onCreate, so every presenter call must come after onCreate has run.
     */
    @Inject
    ListAddressScreenPresenter mainPresenter;
    private Activity activity;
    private TextView tvAddAddress, tvNext;
    /**
     * Replaced as a whole, never appended to, by showResponse; the adapter gets the same list
     * object back through addData.
     */
    private List<ListAddressDetails> addressList = new ArrayList<>();
    private ProfileAddressListAdapter addressListAdapter;
    private ArrayList<CartListResult> cartList;
    private String deliveryType;
    /**
     * minimumOrderAmount only gates the Next button; afterDeliveryFree and deliveryCharge are only
     * forwarded to PaymentFragment unchanged.
     */
    private double minimumOrderAmount, afterDeliveryFree, deliveryCharge;
    /**
     * Summed once in onCreate and never recomputed, so they match the cart exactly as it was
     * passed in.
     */
    private double subTotal = 0.0, totalPrice = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setupDagger, which reaches the application's network component
        // through it.
        activity = getActivity();
        setupDagger();
        Bundle bundle = getArguments();
        // Bundle.getDouble gives 0.0 for a missing key, and then no sub-total can fall below the
        // minimum.
        minimumOrderAmount = bundle.getDouble("minimum_order_amount");
        afterDeliveryFree = bundle.getDouble("after_delivery_free");
        deliveryType = bundle.getString("delivery_type");
        deliveryCharge = bundle.getDouble("delivery_charge");
        cartList = bundle.getParcelableArrayList(activity.getString(R.string.bdl_model));
        // Same sums as the cart: sub-total at discount price, total at list price, no delivery.
        for (CartListResult item : cartList) {
            // Quantity and prices arrive as strings; a non-numeric one throws
            // NumberFormatException and onCreate fails. Example: qty "2", discount price "45.5",
            // price "50" add 91.0 to subTotal and 100.0 to totalPrice.
            int qty = Integer.parseInt(item.getProductQty());
            subTotal += qty * Double.parseDouble(item.getDiscount_price());
            totalPrice += qty * Double.parseDouble(item.getPrice());
        }
    }

    private void setupDagger() {
        // Builds the component from the app-wide network component plus a module bound to this
        // view, then injects mainPresenter.
        DaggerListAddressScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .listAddressScreenModule(new ListAddressScreenModule(this))
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_out, container, false);
        initToolbar();
        initComponents(view);
        return view;
    }

    @Override
    public void initComponents(View view) {
        RecyclerView rvAddress = view.findViewById(R.id.fragment_checkout_rvAddress);
        tvAddAddress = view.findViewById(R.id.fragment_checkout_tvAddAddress);
        tvNext = view.findViewById(R.id.fragment_checkout_tvNext);
        tvAddAddress.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        rvAddress.setLayoutManager(new LinearLayoutManager(activity));
        addressListAdapter = new ProfileAddressListAdapter(addressList, activity, this);
        addressListAdapter.setOnItemClickListener(this);
        rvAddress.setAdapter(addressListAdapter);
        // The address request starts as soon as the views exist; the adapter starts empty until
        // showResponse fills it.
        getAddresslist();
    }

    private void getAddresslist() {
        // When offline no request is made and the list keeps what it last showed.
        if (Utils.isOnline(activity, true)) {
            mainPresenter.getAddress(MyApplication.getSavedUserId());
        }
    }

    public void initToolbar() {
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.check_out_now), false, true, false, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when this fragment is shown again after a fragment added over it, such as
        // AddAddressFragment, is removed.
        if (!hidden) {
            if (WsConstants.is_address_refress) {
                // The flag is cleared before the fetch so that later shows do not fetch again
                // until something sets it.
                WsConstants.is_address_refress = false;
                getAddresslist();
            }
            // Any failure in toolbar setup is printed and swallowed, so showing the fragment does
            // not crash.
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
        if (v == tvAddAddress) {
            // The new fragment is added on top of this one, so the refresh in onHiddenChanged runs
            // when it closes.
            Utils.addNextFragment(activity, new AddAddressFragment(), this, false);
        } else if (v == tvNext) {
            ListAddressDetails selected = null;
            // Keeps the last marked item; selectedDeliveryAddress leaves at most one marked, so
            // this finds that one.
            for (ListAddressDetails address : addressList) {
                if (address.isSelected()) {
                    selected = address;
                }
            }
            if (selected == null) {
                CustomToast.show(activity, getString(R.string.pls_select_address));
            } else if (subTotal < minimumOrderAmount) {
                CustomToast.show(activity, getString(R.string.minimum_order_msg) + " " + getString(R.string.pricesymoble) + new DecimalFormat("##.##").format(minimumOrderAmount));
            } else {
                PaymentFragment fragment = new PaymentFragment();
                // Totals go as strings and the delivery figures as doubles, each under its
                // resource key as PaymentFragment expects.
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.bdl_delivery_type), deliveryType);
                bundle.putString(getString(R.string.bdl_add_id), selected.getAddressId());
                bundle.putString(getString(R.string.bdl_total_subprice), String.valueOf(subTotal));
                bundle.putString(getString(R.string.bdl_total_totralprice), String.valueOf(totalPrice));
                bundle.putDouble(getString(R.string.bdl_delivery_charge), deliveryCharge);
                bundle.putDouble(getString(R.string.bdl_after_delivery_free), afterDeliveryFree);
                bundle.putParcelable(getString(R.string.bdl_add_model), selected);
                bundle.putParcelableArrayList(getString(R.string.bdl_model), cartList);
                fragment.setArguments(bundle);
                Utils.addNextFragment(activity, fragment, this, false);
            }
        }
    }

    @Override
    public void showResponse(ListAddressMainModel respons) {
        // A status other than 1, or null details, becomes an empty list, so stale addresses are
        // cleared rather than kept.
        addressList = respons.getStatus() == 1 && respons.getDetails() != null ? respons.getDetails() : new ArrayList<>();
        if (!addressList.isEmpty()) {
            // The saved delivery address is preselected; with none saved (or gone), the first one.
            String addressId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_addressID), "");
            // Defaults to the first row; the loop keeps the last matching id. Example: saved id
            // "7" and ids ["3", "7"] give position 1, and no match keeps 0.
            int position = 0;
            for (int i = 0; i < addressList.size(); i++) {
                if (addressList.get(i).getAddressId().equalsIgnoreCase(addressId)) {
                    position = i;
                }
            }
            // This also saves the chosen id, so when the saved address is gone the first address
            // becomes the saved one.
            selectedDeliveryAddress(position);
        } else {
            // With no addresses the adapter is still given the empty list so that old rows
            // disappear.
            addressListAdapter.addData(addressList);
        }
    }

    @Override
    public void showError(String error) {
        CustomToast.show(activity, error);
    }

    /**
     * Marks the item at position as selected and all others as unselected, saves its id as the
     * preferred address, then pushes the list to the adapter. An out-of-range position marks
     * nothing and saves nothing.
     */
    public void selectedDeliveryAddress(int position) {
        for (int i = 0; i < addressList.size(); i++) {
            addressList.get(i).setSelected(i == position);
            if (i == position) {
                MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_addressID), addressList.get(i).getAddressId() + "");
            }
        }
        addressListAdapter.addData(addressList);
    }

    @Override
    public void onItemClick(View view, ListAddressDetails viewModel) {
        // A row tap opens AddAddressFragment with the tapped address under the bdl_model key.
        AddAddressFragment fragment = new AddAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(activity.getString(R.string.bdl_model), viewModel);
        fragment.setArguments(bundle);
        Utils.addNextFragment(activity, fragment, this, false);
    }
}
