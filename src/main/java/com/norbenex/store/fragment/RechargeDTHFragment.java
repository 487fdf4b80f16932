/*
 * Runs a DTH recharge: verify a customer id, confirm with a PIN, then send the recharge.
 * onCreateView wires the views, loads the operator image from the arguments and fetches the wallet
 * balance. getDTHInfo makes dthInfoTv visible only on a successful lookup, and any edit to the
 * customer id hides it again. The recharge button uses that visibility as its "verified" flag
 * before opening the PIN dialog. From the dialog, OK calls recharge and the reset link calls
 * getPinRecharge, which reopens the dialog on success. A successful recharge clears the form and
 * fetches the balance again.
 */
package com.norbenex.store.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeDTHFragment extends Fragment {
    Bundle bundle;
    ImageView image;
    EditText customerId, amountEt;
    Button dthInfo, rechargeButton;
    TextView dthInfoTv, balaceTv;
    String userId;
    /**
     * Last fetched balance; it stays 0.0 until a balance response with status 1 arrives.
     */
    Double walletAmt = 0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dth_recharge_fragment, container, false);
        bundle = getArguments();
        // Empty when no user is signed in; the recharge button checks for that, though the balance
        // request is still sent with the empty id.
        userId = MyApplication.getSavedUserId();
        dthInfoTv = view.findViewById(R.id.dthInfoTv);
        balaceTv = view.findViewById(R.id.balaceTv);
        customerId = view.findViewById(R.id.customerId);
        dthInfo = view.findViewById(R.id.dthInfo);
        image = view.findViewById(R.id.image);
        amountEt = view.findViewById(R.id.amountEt);
        rechargeButton = view.findViewById(R.id.rechargeButton);
        initToolbar();
        MyApplication.setImageView(R.drawable.loager, bundle.getString("image"), image);
        // The info panel starts hidden, which the recharge button reads as "not yet verified".
        dthInfoTv.setText("");
        dthInfoTv.setVisibility(View.GONE);

        // Checks run in order (signed in, customer id, amount, verified), and the first one that
        // fails stops the rest, so the PIN dialog opens only when all four pass.
        rechargeButton.setOnClickListener(v -> {
            if (userId.isEmpty())
                CustomToast.show(getActivity(), "Please Sign In or Sign Up!");
            else if (customerId.getText().toString().isEmpty()) {
                customerId.setError("Customer Id can't be blank!");
                customerId.requestFocus();
            } else if (amountEt.getText().toString().isEmpty()) {
                amountEt.setError("Can't be blank!");
                amountEt.requestFocus();
            } else if (dthInfoTv.getVisibility() == View.GONE) {
                CustomToast.show(getActivity(), "Please verify customer id!");
            } else
                alertDialog();
        });
        // Verification only requires a customer id; the amount field is sent with it even when
        // empty.
        dthInfo.setOnClickListener(v -> {
            if (customerId.getText().toString().isEmpty()) {
                customerId.setError("DTH no can't be blank!");
                customerId.requestFocus();
            } else
                getDTHInfo();
        });
        customerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dthInfoTv.setText("");
                dthInfoTv.setVisibility(View.GONE);
            }
        });
        // The balance is fetched once when the view is created and again after each successful
        // recharge.
        get_wallet_amount();
        return view;
    }

    private void get_wallet_amount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/" + "get_wallet_amount", params, new VolleyRequest.StringResponseListner() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Status is read as an int here; any value other than 1 leaves the balance
                    // text unchanged.
                    if (object.getInt("status") == 1) {
                        JSONObject details = object.getJSONObject("details");
                        // wallet_balance is parsed as a double and shown through
                        // WsConstants.setPriceAmount after the "Balance : " prefix.
                        walletAmt = details.getDouble("wallet_balance");
                        balaceTv.setText("Balance : " + WsConstants.setPriceAmount(walletAmt));

                    }
                } catch (Exception e) {
                    // Bad JSON or a missing details or wallet_balance key ends up here and the
                    // exception's message is toasted.
                    CustomToast.show(getActivity(), e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
        }
    }

    public void initToolbar() {
        ((HomeActivity) getActivity()).setUpToolbar(bundle.getString("service_name"), false, true, false, false);
        Utils.curFragment = this;
    }

    /**
     * Toasts the message and leaves this screen by popping the back stack; used when the PIN or
     * recharge request fails at the network level.
     */
    private void back(String msg) {
        CustomToast.show(getActivity(), msg);
        getFragmentManager().popBackStack();
    }

    private void alertDialog() {
        Dialog dialog = Utils.getDialogView(getActivity(), R.layout.recharge_done_dialog, R.id.lay);
        dialog.show();
        TextView message = dialog.findViewById(R.id.message);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button ok = dialog.findViewById(R.id.ok);
        TextView resetPin = dialog.findViewById(R.id.resetPin);
        EditText pin = dialog.findViewById(R.id.pin);


        // Summary for confirmation: for customer id 1234 and amount 200 it reads "Customer Id :
        // 1234", then "Operator : " with the operator name, then "Amount : " with the price symbol
        // and 200, one per line.
        message.setText("Customer Id : " + customerId.getText().toString() + "\n"
                + "Operator : " + bundle.getString("operator_name") + "\n"
                + "Amount : " + getString(R.string.pricesymoble) + amountEt.getText().toString());
        cancel.setOnClickListener(v -> dialog.dismiss());
        // Closes this dialog before asking for a new PIN; on success alertDialog builds a new
        // dialog, so the PIN field starts empty.
        resetPin.setOnClickListener(v -> {
            dialog.dismiss();
            getPinRecharge();
        });
        ok.setOnClickListener(v -> {
            // Only the length is checked: "12" is rejected and the dialog stays open, while "1234"
            // or longer closes it and sends the recharge.
            if (pin.getText().toString().length() < 4) {
                CustomToast.show(getActivity(), "Enter 4 digit PIN");
            } else {
                dialog.dismiss();
                recharge(pin.getText().toString());
            }
        });
    }

    private void getPinRecharge() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/getPinRecharge", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                JSONUtils jsonUtils = new JSONUtils(response);
                if (jsonUtils.getString("status").equals("1"))
                    Utils.successDialogView(getActivity(), jsonUtils.getString("msg"), () -> {
                        alertDialog();
                    });
                else
                    CustomToast.show(getActivity(), jsonUtils.getString("msg"));
            }

            @Override
            public void onError(String error) {
                Utils.hideProgressDialog();
                back(error);
            }
        });
    }

    private void recharge(String pin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("number", customerId.getText().toString());
        params.put("amount", amountEt.getText().toString());
        // DTH recharges send an empty circle; operator and service codes come from the arguments
        // set by the operator list.
        params.put("circle", "");
        params.put("operator", bundle.getString("operator_code"));
        params.put("user_id", userId);
        params.put("pin", pin);
        params.put("service_name", bundle.getString("service_code"));
        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/recharge", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                JSONUtils jsonUtils = new JSONUtils(response);
                // Success clears both fields and hides the info panel, which also resets
                // verification, then refreshes the balance; failure shows the message in an alert
                // and keeps the form filled for another try.
                if (jsonUtils.getString("status").equals("1")) {
                    customerId.setText("");
                    amountEt.setText("");
                    dthInfoTv.setText("");
                    dthInfoTv.setVisibility(View.GONE);
                    get_wallet_amount();
                    Utils.successDialogView(getActivity(), jsonUtils.getString("msg"), () -> {
                    });
                } else
                    Utils.alertError(getActivity(), jsonUtils.getString("msg"), false);
            }

            @Override
            public void onError(String error) {
                Utils.hideProgressDialog();
                back(error);
            }
        });
    }

    private void getDTHInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("amount", amountEt.getText().toString());
        params.put("customer_id", customerId.getText().toString());
        params.put("operator_name", bundle.getString("operator_name"));
        params.put("operator_code", bundle.getString("operator_code"));
        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/getDTHInfo", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // Only the first entry of the data array is shown.
                        jsonObject = jsonObject.getJSONArray("data").getJSONObject(0);
                        // The status shown here comes from the data entry, not from the outer
                        // response status checked above; Html.fromHtml turns the b and br tags
                        // into bold text and line breaks.
                        String info = "<b>Name : " + jsonObject.getString("customerName") + "</b><br>"
                                + "Status : <b>" + jsonObject.getString("status") + "</b><br>"
                                + "Balance : " + getString(R.string.pricesymoble) + jsonObject.getString("Balance") + "<br>"
                                + "Next Recharge : " + jsonObject.getString("NextRechargeDate") + "<br>"
                                + "Package : " + getString(R.string.pricesymoble) + jsonObject.getString("MonthlyRecharge") + "<br>"
                                + "Last Recharge : " + jsonObject.getString("lastrechargeamount") + "<br>"
                                + "<b>Plan Name : </b><br>" + jsonObject.getString("planname");
                        dthInfoTv.setText(Html.fromHtml(info));
                        dthInfoTv.setVisibility(View.VISIBLE);
                    } else {
                        CustomToast.show(getActivity(), jsonObject.getString("msg"));
                        dthInfoTv.setText("");
                        dthInfoTv.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dthInfoTv.setVisibility(View.GONE);
                    dthInfoTv.setText("");
                }
            }

            @Override
            public void onError(String error) {
                // A network error is toasted and the panel hidden, leaving the customer id
                // unverified.
                Utils.hideProgressDialog();
                CustomToast.show(getActivity(), error);
                dthInfoTv.setVisibility(View.GONE);
                dthInfoTv.setText("");
            }
        });
    }
}
