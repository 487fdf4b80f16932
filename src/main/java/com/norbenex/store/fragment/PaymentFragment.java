/*
 * Drives the checkout screen: it takes the cart totals, the address and the delivery settings from
 * the fragment arguments, loads delivery dates and time slots through the injected presenter,
 * fetches the wallet balance, and lets the user apply a promo code and pick a payment method.
 * afterDeductible recomputes every payable amount from the shared Double fields (items price,
 * delivery charge, promo discount, wallet balance) and refreshes the labels, and each input change
 * calls it. Placing an order first checks cart quantities and then calls create_order. Methods "1"
 * and "2" open PaymentGateway, whose result arrives in onActivityResult; other methods go straight
 * to the thank-you dialog. A failed gateway payment offers a retry, or cancels the order on the
 * server and returns home.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.activity.PaymentGateway;
import com.norbenex.store.model.addressBook.list.ListAddressDetails;
import com.norbenex.store.model.cart.CartListResult;
import com.norbenex.store.model.checkout.PromoCodeDataModel;
import com.norbenex.store.model.checkout.PromoCodeMainModel;
import com.norbenex.store.model.slote.DeliveryDateList;
import com.norbenex.store.model.slote.DeliveryDateResponse;
import com.norbenex.store.model.slote.SloteDataResponseModel;
import com.norbenex.store.model.slote.SloteMainResponseModel;
import com.norbenex.store.mvp.checkout.CheckoutScreen;
import com.norbenex.store.mvp.checkout.CheckoutScreenModule;
import com.norbenex.store.mvp.checkout.CheckoutScreenPresenter;
import com.norbenex.store.mvp.checkout.DaggerCheckoutScreenComponent;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the CheckoutScreen view: the presenter answers through showResponseDateSlote,
 * showResponseSlote, showResponsePromocode and showError, and onClick handles the order button and
 * the promo apply and remove links.
 */
public class PaymentFragment extends BaseFragment implements View.OnClickListener, CheckoutScreen.View {
    /**
     * Filled by setupDagger in onCreate, which runs before initComponents uses it for the first
     * date request.
     */
    @Inject
    CheckoutScreenPresenter mainPresenter;
    RecyclerView recyclerViewDates, recyclerViewTimes;
    TextView pay_amount, paymentButton, tvDeliveryCharge, delivery_date_msg, total_amount;
    private RadioGroup rgPaymnet;
    private RadioButton rbRazorpay, rbCashOnDelivery, rbPayTm;
    private List<CartListResult> orderlistArr = new ArrayList<>();
    /**
     * Request code given to startActivityForResult in callPayment and matched again in
     * onActivityResult.
     */
    int GETWAY_RESULT = 1002;
    LinearLayout timeSlotLay, dateSlotLay;
    /**
     * payment_method holds "0" for rbCashOnDelivery, "1" for rbRazorpay, "2" for rbPayTm, or "3"
     * when afterDeductible finds the wallet covers the whole total; empty means no choice and
     * blocks ordering. dateTime stays empty until a date response arrives, and "1" means a date
     * and time slot must be chosen.
     */
    String payment_method = "", coupon_id = "", mDate = "", mTime = "", userId = "", dateTime = "", delivery_type = "";
    /**
     * Set from the create_order response, then reused by callPayment and by cancelOrder from the
     * retry dialog.
     */
    String order_id = "";
    ListAddressDetails listAddressDetails;
    String addId;
    /**
     * Free-delivery threshold: an items price below it adds deliveryCharge, and at or above it
     * delivery is free.
     */
    Double afterDeliveryFreeAmount = 0.0;
    Double deliveryCharge = 0.0;
    Double totalPrice = 0.0;
    /**
     * Payable total after delivery and promo discount, before any wallet deduction; rebuilt from
     * itemsPriceDouble on every afterDeductible call.
     */
    Double totalSubPrice = 0.0;
    Double promoCodeDisPrice = 0.0;
    Double delivery_price = 0.0;
    Double walletAmountDouble = 0.0;
    /**
     * takeWalletAmountDouble is the part of totalSubPrice drawn from the wallet;
     * transactionAmountDouble is the remainder, charged through the gateway or paid on delivery.
     */
    Double takeWalletAmountDouble =  0.0;
    Double itemsPriceDouble = 0.0;
    Double transactionAmountDouble = 0.0;
    private TextView tvDeliveryChargeMinAmount, tvApply, tvPromocodeDiscount;
    private TextView tvPromocodeDes, tvRemove, myWalletPrice, totalOrderAmount;
    private EditText etPromocode;
    /**
     * Non-null only while a promo is applied; afterDeductible reapplies its discount on every
     * recomputation.
     */
    PromoCodeDataModel promoCodeDataModel = null;
    private RelativeLayout rlPromocodeEdit, rlPromocodeDone;
    /**
     * Both adapters are inner classes, so their row clicks write mDate, mTime and
     * selectedSlotTimePos on this fragment directly.
     */
    SlotTimeAdapter slotTimeAdapter = new SlotTimeAdapter();
    SlotDateAdapter slotDateAdapter = new SlotDateAdapter();
    /**
     * Index of the checked time-slot row; reset to 0 whenever a new slot list arrives.
     */
    int selectedSlotTimePos = 0;
    /**
     * Prints at most two decimals and drops trailing zeros, so 12.5 shows as "12.5" and 12.0 as
     * "12".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##.##");
    private CheckBox checkboxWallet;



    public PaymentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDagger();
        // Registers this fragment as the current one in Utils; initToolbar does it again when the
        // view is rebuilt.
        Utils.curFragment = this;
        // Falls back to an empty string when no user id is stored; the wallet request sends it as
        // is.
        userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            delivery_type = bundle.getString(getString(R.string.bdl_delivery_type));
            addId = bundle.getString(getString(R.string.bdl_add_id));
            // Subtotal and total arrive as strings; Double.valueOf throws on a missing or
            // non-numeric value, so the caller must put numeric strings under these keys.
            itemsPriceDouble = Double.valueOf(bundle.getString(getString(R.string.bdl_total_subprice)));
            totalPrice = Double.valueOf(bundle.getString(getString(R.string.bdl_total_totralprice)));
            // Bundle.getDouble yields 0.0 for a missing key; with a 0.0 threshold the check in
            // afterDeductible never adds a delivery charge for a non-negative items price.
            deliveryCharge = bundle.getDouble(getString(R.string.bdl_delivery_charge));
            afterDeliveryFreeAmount = bundle.getDouble(getString(R.string.bdl_after_delivery_free));
            listAddressDetails = bundle.getParcelable(getString(R.string.bdl_add_model));
            // Replaces the empty default list; checkPromocode builds its per-item payload from
            // these entries.
            orderlistArr = bundle.getParcelableArrayList(getString(R.string.bdl_model));
        }
    }

    private void setupDagger() {
        // Builds the checkout component from the application's network component and a module
        // bound to this view, then injects mainPresenter; the application context must be a
        // MyApplication.
        DaggerCheckoutScreenComponent.builder().netComponent(((MyApplication) getActivity().getApplicationContext()).getNetComponent()).checkoutScreenModule(new CheckoutScreenModule(this)).build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_fragment, container, false);
        initToolbar();
        initComponents(view);
        ((HomeActivity) getActivity()).verifyUser();
        return view;
    }

    public void initToolbar() {
        ((HomeActivity) getActivity()).setUpToolbar(getString(R.string.check_out_now), false, true, false, false);
        Utils.curFragment = this;
    }

    @Override
    public void initComponents(View view) {
{
            // Views are looked up once; the slot and date sections stay hidden until the server
            // answers.
            recyclerViewDates = view.findViewById(R.id.recyclerViewDates);
            recyclerViewTimes = view.findViewById(R.id.recyclerViewTimes);
            pay_amount = view.findViewById(R.id.pay_amount);
            paymentButton = view.findViewById(R.id.paymentButton);
            tvDeliveryCharge = view.findViewById(R.id.fragment_paymentNew_tvDeliveryCharge);
            rgPaymnet = view.findViewById(R.id.rgPaymnet);
            rbRazorpay = view.findViewById(R.id.rbRazorpay);
            rbPayTm = view.findViewById(R.id.rbPayTm);
            timeSlotLay = view.findViewById(R.id.timeSlotLay);
            dateSlotLay = view.findViewById(R.id.dateSlotLay);
            delivery_date_msg = view.findViewById(R.id.delivery_date_msg);
            total_amount = view.findViewById(R.id.total_amount);
            rbCashOnDelivery = view.findViewById(R.id.rbCashOnDelivery);
            tvDeliveryChargeMinAmount = view.findViewById(R.id.fragment_paymentNew_tvDeliveryMinAmount);
            rlPromocodeEdit = view.findViewById(R.id.fragment_payment_rl_codeDiscountApply);
            rlPromocodeDone = view.findViewById(R.id.fragment_payment_rl_codeDiscount);
            etPromocode = view.findViewById(R.id.etPromocode);
            tvApply = view.findViewById(R.id.fragment_payment_tv_codeDiscountApplay);
            tvRemove = view.findViewById(R.id.fragment_payment_tv_codeDiscountRemove);
            tvPromocodeDiscount = view.findViewById(R.id.fragment_payment_tv_codeDiscount);
            tvPromocodeDes = view.findViewById(R.id.fragment_payment_tv_codeDiscription);
            checkboxWallet = view.findViewById(R.id.checkboxWallet);
            myWalletPrice = view.findViewById(R.id.myWalletPrice);
            totalOrderAmount = view.findViewById(R.id.totalOrderAmount);

            // Only these three views route to onClick; the radio group and the wallet checkbox
            // have listeners of their own below.
            paymentButton.setOnClickListener(this);
            tvApply.setOnClickListener(this);
            tvRemove.setOnClickListener(this);

            timeSlotLay.setVisibility(View.GONE);
            delivery_date_msg.setVisibility(View.GONE);
            dateSlotLay.setVisibility(View.GONE);

            // The group listener is attached before any later code can check or clear a button.
            setUpPaymentMethod();
            // Starts the date request and the wallet request together; their responses can arrive
            // in either order, and each one updates its own fields.
            callSlotDateAPI();
            get_wallet_amount();

            // Stays disabled until get_wallet_amount reports a positive balance.
            checkboxWallet.setEnabled(false);
            // Toggling the wallet changes which methods are allowed, so the choice is reset.
            // clearCheck notifies the group listener with -1, which matches no button and only
            // recomputes; then payment_method is blanked and totals are computed again.
            checkboxWallet.setOnCheckedChangeListener((buttonView, isChecked) -> {
                rgPaymnet.clearCheck();
                payment_method = "";
                afterDeductible();
            });


            // Dates scroll horizontally in a row; time slots are stacked vertically.
            recyclerViewDates.setHasFixedSize(true);
            recyclerViewDates.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewDates.setAdapter(slotDateAdapter);

            recyclerViewTimes.setHasFixedSize(true);
            recyclerViewTimes.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewTimes.setAdapter(slotTimeAdapter);

            // Each gateway button is shown only when its flag in the stored gateway settings
            // equals "1"; retryPayment reads the same two flags.
            JSONUtils paymentObj = new JSONUtils(MyApplication.gatewaysString());
            if (paymentObj.getString("razorpay_show").equals("1")) {
                rbRazorpay.setVisibility(View.VISIBLE);
            } else {
                rbRazorpay.setVisibility(View.GONE);
            }
            if (paymentObj.getString("paytm_show").equals("1")) {
                rbPayTm.setVisibility(View.VISIBLE);
            } else {
                rbPayTm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts user, delivery type and address. On status 1 it stores the balance, takes the delivery
     * charge from the reply only when delivery_type is "2" (replacing the bundle value), shows the
     * balance and recomputes. Any other status changes nothing and shows nothing.
     */
    private void get_wallet_amount(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("delivery_type", delivery_type);
        params.put("address_id", addId);

        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/get_wallet_amount", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("details");
                        walletAmountDouble = data.getDouble("wallet_balance");
                        if (delivery_type.equals("2")){
                            deliveryCharge = data.getDouble("delivery_charge");
                        }
                        myWalletPrice.setText(getString(R.string.pricesymoble) + walletAmountDouble);
                        if (walletAmountDouble > 0){
                            // Turning the checkbox on fires its listener, which clears the payment
                            // choice and recomputes before the call below runs again.
                            checkboxWallet.setChecked(true);
                            checkboxWallet.setEnabled(true);
                        } else {
                            checkboxWallet.setChecked(false);
                            checkboxWallet.setEnabled(false);
                        }
                        afterDeductible();
                    }
                } catch (Exception e) {
                    CustomToast.show(getActivity(), e.getLocalizedMessage());
                    // Any parse failure, such as a missing key, shows the exception text and
                    // leaves the screen.
                    getFragmentManager().popBackStack();
                }
            }

            // Without the wallet and delivery charge the totals would be wrong, so the screen is left.
            @Override
            public void onError(String message) {
                showError(message);
                getFragmentManager().popBackStack();
            }
        });


    }

    /**
     * Maps the checked button to its method code; a -1 id from clearCheck matches none and keeps
     * the current code. The recomputation then updates the button label for cash on delivery.
     */
    private void setUpPaymentMethod() {
        rgPaymnet.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbCashOnDelivery.getId()) {
                payment_method = "0";
            } else if (checkedId == rbRazorpay.getId()) {
                payment_method = "1";
            }  else if (checkedId == rbPayTm.getId()) {
                payment_method = "2";
            }
            afterDeductible();
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click before the target is checked.
        super.onClick(v);
        Utils.hideKeyboard(getActivity());
        if (v == paymentButton) {
            if (!Utils.isOnline(getActivity(), true)) {
                CustomToast.show(getActivity(), getString(R.string.check_connection));
            } else if (dateTime.equals("")) {
                CustomToast.show(getActivity(), getString(R.string.pls_select_date));
            } else if (mDate.isEmpty() && dateTime.equals("1")) {
                CustomToast.show(getActivity(), getString(R.string.pls_select_date));
            } else if (mTime.isEmpty() && dateTime.equals("1")) {
                CustomToast.show(getActivity(), getString(R.string.pls_select_time));
            } else if (payment_method.isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.select_payment_method));
            } else {
                CustomToast.show(getActivity(), "Please Wait . . .");
                // The order is created only after checkItemQuantity confirms the server cart.
                checkItemQuantity();
            }
        } else if (v == tvApply) {
            checkPromocode();
        } else if (v == tvRemove) {
            removePromove();
        }
    }

    /**
     * Fetches the server cart and walks its lines in order. The first line whose total_qty is
     * below product_qty stops everything with a message; for example product_qty 5 and total_qty 3
     * gives "... more than 3 unit". create_order runs only when every line passes. Parse errors
     * are printed and nothing further happens.
     */
    public void checkItemQuantity() {
        Utils.showProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getSavedUserId());
        params.put("lng_id", MyApplication.getLangId());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/cartview_api", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                try {
                    JSONObject responceObj = new JSONObject(response);
                    if (responceObj.getInt("status") == 1) {
                        JSONArray jsonArray = responceObj.getJSONArray("details");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Integer availableQuantity = jsonObject.getInt("product_qty");
                            Integer totalQuantity = jsonObject.getInt("total_qty");
                            if (totalQuantity < availableQuantity) {
                                String message = "You can not order " + jsonObject.getString("product_name") + " more than " + totalQuantity + " unit";
                                CustomToast.show(getActivity(), message);
                                return;
                            }
                        }
                        create_order();
                    } else {
                        CustomToast.show(getActivity(), responceObj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                CustomToast.show(getActivity(), message);
                Utils.hideProgressDialog();
            }
        });
    }

    private void create_order() {
        // "0" means no delivery slot. Otherwise the value is mDate, a space, then the slot text
        // "start to end" built from the chosen time slot.
        String date = "0";
        if (dateTime.equals("1")) {
            date = mDate+" "+mTime;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", MyApplication.getSavedUserId());
        params.put("lng_id", MyApplication.getLangId());
        params.put("order_status", "0");
        // Amounts go out as String.valueOf of a Double, so 250 is sent as "250.0", not as the
        // two-decimal display text.
        params.put("sub_total",String.valueOf(totalSubPrice));
        params.put("total_price", String.valueOf(totalPrice));
        params.put("product_total_price", String.valueOf(itemsPriceDouble));
        params.put("pyment_method", payment_method);
        params.put("delivery_date", date.toString());
        params.put("delivery_option", "standrad");
        params.put("delivery_price", String.valueOf(delivery_price));
        params.put("coupon_discount", String.valueOf(promoCodeDisPrice));
        params.put("coupon_id", coupon_id);

        // Transaction details start empty; transaction_amount is the part still to be paid after
        // any wallet deduction.
        params.put("transaction_id", "");
        params.put("transaction_amount", String.valueOf(transactionAmountDouble));
        params.put("transaction_resource", "");
        params.put("transaction_status", "");
        params.put("wallet_amount", String.valueOf(takeWalletAmountDouble));
        params.put("my_wallet_amount", String.valueOf(walletAmountDouble));
        // Reflects only the checkbox state; wallet_amount carries how much of the balance is
        // actually used.
        if (checkboxWallet.isChecked()){
            params.put("wallet_resource", "true");
        } else {
            params.put("wallet_resource", "false");
        }

        params.put("address_id", addId);
        // listAddressDetails comes only from the fragment arguments and must be present here.
        params.put("latitude", listAddressDetails.getLatitude());
        params.put("longitude", listAddressDetails.getLongitude());
        params.put("society", listAddressDetails.getSociety());
        params.put("city", listAddressDetails.getCity());
        params.put("postal_code", listAddressDetails.getPincode());
        params.put("device_name", Build.DEVICE+" "+Build.BRAND+" "+Build.MODEL);

        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/create_order", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                try {
                    JSONUtils resultObj = new JSONUtils(response);
                    if (resultObj.getInt("status") == 1) {
                        // Once the server accepts the order, the stored transition time and
                        // payment type are cleared and the cart count drops to 0.
                        MyApplication.getmInstance().savePreferenceDataString(getString(R.string.pref_key_transition_time), "");
                        MyApplication.getmInstance().savePreferenceDataString(getString(R.string.pref_key_payment_type), "");
                        MyApplication.getmInstance().savePreferenceDataInt(getString(R.string.preferances_cartcount), 0);
                        order_id = resultObj.getString("order_id");
                        // Only methods "1" and "2" need the gateway; "0" and the wallet-only "3"
                        // finish immediately.
                        if (payment_method.equals("1") || payment_method.equals("2")) {
                            callPayment();
                        } else {
                            setThankYou();
                        }
                    } else {
                        Utils.alertError(getActivity(), resultObj.getString("msg"), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                Utils.alertError(getActivity(), message, true);
                Utils.hideProgressDialog();
            }
        });
    }

    /**
     * Sends the order id and the remaining amount (transactionAmountDouble as text, e.g. "150.0")
     * with the method code to PaymentGateway, which reports back to onActivityResult under
     * GETWAY_RESULT.
     */
    private void callPayment() {
        Intent intent = new Intent(getActivity(), PaymentGateway.class);
        intent.putExtra("description", "Order Place");
        intent.putExtra("order_id", order_id);
        intent.putExtra("amount", transactionAmountDouble.toString());
        intent.putExtra("email", MyApplication.getUserEmail());
        intent.putExtra("phone", MyApplication.getUserPhone());
        intent.putExtra("payment_method", payment_method);
        startActivityForResult(intent, GETWAY_RESULT);

    }

    /**
     * Offers the enabled gateways again for the same order_id. Picking one sets payment_method and
     * restarts callPayment; cancel asks the server to cancel the order.
     */
    private void retryPayment() {
        JSONUtils paymentObj = new JSONUtils(MyApplication.gatewaysString());
        Dialog dialog = Utils.getDialogView(getActivity(), R.layout.retry_payment, R.id.lay);
        dialog.show();
        TextView messageTv = dialog.findViewById(R.id.messageTv);
        // Button visibility below follows the same gateway flags as the main payment radio
        // buttons.
        messageTv.setText("Unfortunately, your payment didn\'t go through, kindly try again.");
        Button paytm = dialog.findViewById(R.id.paytm);
        Button razorpay = dialog.findViewById(R.id.razorpay);
        Button cancel = dialog.findViewById(R.id.cancel);
        if (paymentObj.getString("razorpay_show").equals("1")) {
            razorpay.setVisibility(View.VISIBLE);
        } else {
            razorpay.setVisibility(View.GONE);
        }
        if (paymentObj.getString("paytm_show").equals("1")) {
            paytm.setVisibility(View.VISIBLE);
        } else {
            paytm.setVisibility(View.GONE);
        }

        paytm.setOnClickListener(v -> {
            dialog.dismiss();
            payment_method = "2";
            callPayment();
        });
        razorpay.setOnClickListener(v -> {
            dialog.dismiss();
            payment_method = "1";
            callPayment();
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            cancelOrder(order_id);
        });

    }

    /**
     * Posts the cancellation as JSON with order_status "1"; on success and on error alike it ends
     * at goToHome, so the user leaves checkout either way.
     */
    private void cancelOrder(String orderId) {
        JSONUtils params = new JSONUtils();
        params.put("order_id",orderId);
        params.put("order_status","1");
        params.put("user_id",MyApplication.getSavedUserId());
        params.put("lng_id", MyApplication.getLangId());
        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "Orders/canceled", params, new VolleyRequest.JsonResponseListner() {
            @Override
            public void onResponse(JSONUtils o) {
                Utils.hideProgressDialog();
                CustomToast.show(getActivity(),o.getString("msg"));
                goToHome();
            }

            @Override
            public void onError(String message) {
                CustomToast.show(getActivity(),message);
                Utils.hideProgressDialog();
                goToHome();
            }
        });
    }

    /**
     * Starts HomeActivity with CLEAR_TOP and NEW_TASK, clearing activities above an existing home
     * instance, then finishes the hosting activity.
     */
    private void goToHome() {
        Intent i = new Intent(getActivity(), HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        getActivity().finish();
    }

    private void setThankYou() {
        // Repeats the reset done after create_order, so the stored checkout state is also cleared
        // on the path back from the gateway.
        MyApplication.getmInstance().savePreferenceDataString(getString(R.string.pref_key_transition_time), "");
        MyApplication.getmInstance().savePreferenceDataString(getString(R.string.pref_key_payment_type), "");
        MyApplication.getmInstance().savePreferenceDataInt(getString(R.string.preferances_cartcount), 0);
        Dialog thankYouDia = Utils.getDialogView(getActivity(), R.layout.fragment_thankyou_page, R.id.lay);
        thankYouDia.show();

        Button btnThankYouOk = thankYouDia.findViewById(R.id.close);
        // The dialog's close button is the way forward here: it dismisses and goes home.
        btnThankYouOk.setOnClickListener(v -> {
            thankYouDia.dismiss();
            goToHome();
        });
    }

    private void callSlotDateAPI() {
        Utils.showProgressDialog(getActivity());
        // Asks for delivery dates with an empty argument; the reply comes to showResponseDateSlote
        // or showError.
        mainPresenter.getDateSlote("");
    }

    /**
     * For each cart entry it sends cat_id, product_id and the line price from
     * CartListFragment.getPriceWithQty with the discount price and quantity, wrapped as
     * {"data":[...]}, together with the code, the items price and the user id. The reply arrives
     * in showResponsePromocode.
     */
    private void checkPromocode() {
        if (Utils.isOnline(getActivity(), true)) {
            String code = etPromocode.getText().toString();
            if (code.isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.pls_enter_code));
            } else {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < orderlistArr.size(); i++) {
                    CartListResult model = orderlistArr.get(i);
                    JSONUtils jsonObject = new JSONUtils();
                    jsonObject.put("cat_id", model.getCatid());
                    jsonObject.put("product_id", model.getProduct_id());
                    jsonObject.put("price", CartListFragment.getPriceWithQty(model.getDiscount_price(), model.getProductQty()));
                    jsonArray.put(jsonObject.getJSONObject());
                }
                Utils.showProgressDialog(getActivity());
                JSONUtils parm = new JSONUtils();
                parm.put("data", jsonArray);
                mainPresenter.promocode(code, String.valueOf(itemsPriceDouble), MyApplication.getSavedUserId(), parm.toString());
            }
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }

    /**
     * Clears mTime and the old slot list first, so a time chosen for the previous date cannot be
     * sent with the new one. When offline mTime stays empty, so placing the order asks for a time.
     */
    private void getSlotelist() {
        mTime = "";
        slotTimeAdapter.update(new ArrayList<>());
        timeSlotLay.setVisibility(View.GONE);
        if (Utils.isOnline(getActivity(), true)) {
            Utils.showProgressDialog(getActivity());
            mainPresenter.getSlote(mDate);
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }

    /**
     * The server message is always shown; only status 1 with data stores the promo and recomputes,
     * and any other reply leaves the current promo in place.
     */
    @Override
    public void showResponsePromocode(PromoCodeMainModel promocodeMainModel) {
        Utils.hideProgressDialog();
        CustomToast.show(getActivity(), promocodeMainModel.getMsg());
        if (promocodeMainModel.getStatus() == 1) {
            if (promocodeMainModel.getPromoCodeDataModel() != null) {
                promoCodeDataModel = promocodeMainModel.getPromoCodeDataModel();
                afterDeductible();
            }
        }
    }

    /**
     * The model is cleared before afterDeductible runs, so the discount is not applied again; the
     * edit row is shown in place of the applied row.
     */
    private void removePromove() {
        etPromocode.setText("");
        promoCodeDataModel = null;
        promoCodeDisPrice = 0.0;
        coupon_id = "";
        rlPromocodeDone.setVisibility(View.GONE);
        rlPromocodeEdit.setVisibility(View.VISIBLE);
        afterDeductible();
    }

    /**
     * A non-empty list preselects its first slot, setting both the checked row and mTime, e.g.
     * "10:00 to 12:00". An empty list or a failure status only shows the message, and mTime stays
     * empty from getSlotelist.
     */
    @Override
    public void showResponseSlote(SloteMainResponseModel sloteMainResponseModel) {
        Utils.hideProgressDialog();
        if (sloteMainResponseModel.getStatus() == 1) {
            if (sloteMainResponseModel.getSloteDataResponseModels().size() > 0) {
                ArrayList<SloteDataResponseModel> arrayList = sloteMainResponseModel.getSloteDataResponseModels();
                selectedSlotTimePos = 0;
                SloteDataResponseModel model = arrayList.get(0);
                mTime = model.getStart_time()+" to "+model.getEnd_time();
                slotTimeAdapter.update(arrayList);
                timeSlotLay.setVisibility(View.VISIBLE);
            } else {
                CustomToast.show(getActivity(), sloteMainResponseModel.getMsg());
            }
        } else {
            CustomToast.show(getActivity(), sloteMainResponseModel.getMsg());
        }
    }

    /**
     * dateTime changes only when the reply carries a value. "1" fills the date row and preselects
     * the first date, which loads its slots; any other value shows the server message instead and
     * needs no date.
     */
    @Override
    public void showResponseDateSlote(DeliveryDateResponse deliveryDateResponse) {
        Utils.hideProgressDialog();
        if (deliveryDateResponse.getStatus() == 1) {
            if (deliveryDateResponse.getDatetime() != null) {
                dateTime = deliveryDateResponse.getDatetime();
            }
            if (dateTime.equals("1")) {
                List<DeliveryDateList> deliveryDateList = deliveryDateResponse.getDeliveryDateList();
                slotDateAdapter.update(deliveryDateList);
                // With no dates offered none is picked, and placing the order asks for one.
                if (!deliveryDateList.isEmpty()) {
                    mDate = deliveryDateList.get(0).getDeliveryDate();
                    getSlotelist();
                }
                dateSlotLay.setVisibility(View.VISIBLE);
            } else {
                delivery_date_msg.setText(deliveryDateResponse.getMsg());
                delivery_date_msg.setVisibility(View.VISIBLE);
            }
        } else {
            CustomToast.show(getActivity(), deliveryDateResponse.getMsg());
        }
    }

    /**
     * Also reached from the wallet request's error path, which then leaves the screen.
     */
    @Override
    public void showError(String errorMessage) {
        Utils.hideProgressDialog();
        CustomToast.show(getActivity(), errorMessage);
    }

    /**
     * Checked rows come from the fragment's selectedSlotTimePos, and a row click updates that
     * index and mTime before rebinding every row.
     */
    public class SlotTimeAdapter extends RecyclerView.Adapter<SlotTimeAdapter.ViewHolder> {
        private ArrayList<SloteDataResponseModel> sloteTimeSlotList = new ArrayList<>();

        /**
         * Keeps the given list itself and redraws all rows.
         */
        public void update(ArrayList<SloteDataResponseModel> timeSlotList) {
            this.sloteTimeSlotList = timeSlotList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_time_adapter, parent, false);
            return new SlotTimeAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final SloteDataResponseModel item = sloteTimeSlotList.get(position);
            // The row text joins times with " To ", while mTime uses " to ".
            holder.radio.setText("     "+item.getStart_time()+" To "+item.getEnd_time());
            holder.radio.setChecked(selectedSlotTimePos == position);
            holder.click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click listener keeps the position it was bound with;
                    // notifyDataSetChanged rebinds every row, so those positions stay current.
                    selectedSlotTimePos = position;
                    mTime = item.getStart_time()+" to "+item.getEnd_time();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return sloteTimeSlotList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RadioButton radio;
            public LinearLayout click;

            public ViewHolder(View view) {
                super(view);
                radio = view.findViewById(R.id.radio);
                click = view.findViewById(R.id.click);
            }
        }
    }


    /**
     * Keeps its own selected index for highlighting; a row click stores that date in mDate and
     * reloads its time slots.
     */
    public class SlotDateAdapter extends RecyclerView.Adapter<SlotDateAdapter.ViewHolder> {

        List<DeliveryDateList> deliveryDateList = new ArrayList<>();
        int selected = 0;

        public void update(List<DeliveryDateList> deliveryDateList) {
            this.deliveryDateList = deliveryDateList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_date_adapter, parent, false);
            return new SlotDateAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            String date_time = deliveryDateList.get(position).getDeliveryDate();

            // The formatted text is split at its hyphen: the weekday goes to t1, and the day of
            // month with the month name goes to t2.
            String[] split = timeStampFormatShow(date_time).split("-");
            holder.t1.setText(split[0]);
            holder.t2.setText(split[1]);

            // The selected date gets the primary-colour background with white text; others get a
            // bordered background with black and gray text.
            if (selected == position) {
                holder.click.setBackgroundResource(R.color.colorPrimary);
                holder.t1.setTextColor(getResources().getColor(R.color.white));
                holder.t2.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.click.setBackgroundResource(R.drawable.plan_1dp_border);
                holder.t1.setTextColor(getResources().getColor(R.color.colorBlack));
                holder.t2.setTextColor(getResources().getColor(R.color.colorGray));
            }

            holder.click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    notifyDataSetChanged();
                    mDate = date_time;
                    getSlotelist();
                }
            });
        }


        /**
         * Parses a yyyy-MM-dd string and reformats it as weekday, hyphen, day and short month in
         * the default locale; on a parse failure it prints the error and returns an empty string.
         */
        public String timeStampFormatShow(String t) {
            String myDateString = "";
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = dateFormat.parse(t);

                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEE-dd MMM");
                myDateString = simpleDateformat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return myDateString;
        }


        @Override
        public int getItemCount() {
            return deliveryDateList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout click;
            public TextView t1, t2;

            public ViewHolder(View view) {
                super(view);
                t1 = view.findViewById(R.id.t1);
                t2 = view.findViewById(R.id.t2);
                click = view.findViewById(R.id.click);
            }
        }
    }

    /**
     * Example: items 400, threshold 500, delivery 40 gives total 440 with delivery_price 40; a
     * promo of 50 makes it 390. With the wallet checked, a balance of 100 gives wallet 100 and
     * remainder 290, while a balance of 500 gives method "3", wallet 390 and remainder 0.
     */
    private void afterDeductible() {
        // The threshold is shown truncated by intValue, so 499.99 appears as 499.
        tvDeliveryChargeMinAmount.setText(getString(R.string.your_order_amount)+" "+getString(R.string.pricesymoble)+afterDeliveryFreeAmount.intValue() +" "+getString(R.string.or_greater_then_delivery_is_free));
        totalSubPrice = itemsPriceDouble;
        // totalSubPrice still equals the items price here, and the check is strict, so an items
        // price exactly at the threshold ships free.
        if (totalSubPrice < afterDeliveryFreeAmount){
            totalSubPrice = itemsPriceDouble + deliveryCharge;
            delivery_price = deliveryCharge;
            tvDeliveryCharge.setText(getString(R.string.total_charges)+" " + getString(R.string.pricesymoble)+" " + delivery_price.intValue());
        } else {
            tvDeliveryCharge.setText(getString(R.string.free_delivery));
            delivery_price = 0.0;
        }

        if (promoCodeDataModel != null){
            String amount = promoCodeDataModel.getDiscount_amount();
            coupon_id = promoCodeDataModel.getCoupon_id()+"";
            tvPromocodeDes.setText(promoCodeDataModel.getDescription());
            // The discount arrives as text and is parsed on every call; Double.valueOf throws if
            // it is not numeric.
            promoCodeDisPrice = Double.valueOf(amount);
            rlPromocodeEdit.setVisibility(View.GONE);
            rlPromocodeDone.setVisibility(View.VISIBLE);
            tvPromocodeDiscount.setText(getString(R.string.price) +" " + getString(R.string.pricesymoble) + decimalFormat.format(promoCodeDisPrice));
            // The discount comes off after the delivery charge has been added.
            totalSubPrice = totalSubPrice - promoCodeDisPrice;
        }

        if (checkboxWallet.isChecked()){
            if (walletAmountDouble >= totalSubPrice) {
                // Wallet covers the whole amount, so other payment options are disabled
                payment_method = "3";
                takeWalletAmountDouble = totalSubPrice;
                transactionAmountDouble = 0.0;
                rbPayTm.setEnabled(false);
                rbRazorpay.setEnabled(false);
                rbCashOnDelivery.setEnabled(false);
                rbPayTm.setTextColor(getResources().getColor(R.color.disable_color));
                rbRazorpay.setTextColor(getResources().getColor(R.color.disable_color));
                rbCashOnDelivery.setTextColor(getResources().getColor(R.color.disable_color));
            } else {
                takeWalletAmountDouble = walletAmountDouble;
                transactionAmountDouble = totalSubPrice - takeWalletAmountDouble;
                // Drops the wallet-only code once the wallet no longer covers the total, so a new
                // choice is needed; a user-picked method is kept.
                payment_method = payment_method.equals("3") ? "" : payment_method;
                rbPayTm.setEnabled(true);
                rbRazorpay.setEnabled(true);
                rbCashOnDelivery.setEnabled(true);
                rbPayTm.setTextColor(getResources().getColor(R.color.colorBlack));
                rbRazorpay.setTextColor(getResources().getColor(R.color.colorBlack));
                rbCashOnDelivery.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        } else {
            // The checkbox listener blanks payment_method before this runs, so an earlier
            // wallet-only "3" does not carry over here.
            takeWalletAmountDouble = 0.0;
            transactionAmountDouble = totalSubPrice;
            rbPayTm.setEnabled(true);
            rbRazorpay.setEnabled(true);
            rbCashOnDelivery.setEnabled(true);
            rbPayTm.setTextColor(getResources().getColor(R.color.colorBlack));
            rbRazorpay.setTextColor(getResources().getColor(R.color.colorBlack));
            rbCashOnDelivery.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        // The pay label shows the remainder after the wallet, total_amount the full payable total,
        // and totalOrderAmount the items price alone.
        pay_amount.setText("PAY "+ getString(R.string.pricesymoble) +decimalFormat.format(transactionAmountDouble));
        total_amount.setText(getString(R.string.pricesymoble) +decimalFormat.format(totalSubPrice));
        totalOrderAmount.setText(getString(R.string.pricesymoble) +decimalFormat.format(itemsPriceDouble));

        // Only cash on delivery changes the button text; every other code, including empty and
        // "3", reads "Place Order".
        if ( payment_method.equals("0")){
            paymentButton.setText("Pay on Delivery");
        } else {
            paymentButton.setText("Place Order");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for GETWAY_RESULT are handled; other request codes are ignored here.
        if (requestCode == GETWAY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                data.getStringExtra("id");
                // A successful gateway payment ends at the same thank-you dialog as cash and
                // wallet orders.
                setThankYou();
            } else {
                // Any other result shows the message extra from the gateway and offers a retry for
                // the same order.
                CustomToast.show(getActivity(), data.getStringExtra("message"));
                retryPayment();
            }
        }
    }
}
