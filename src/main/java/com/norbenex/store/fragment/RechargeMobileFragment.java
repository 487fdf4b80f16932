/*
 * Form for a mobile or DTH recharge, paid from the user's wallet. The user types a number or picks
 * one from contacts, chooses an operator and a circle in child screens, can fill the amount from a
 * plan list, and then confirms with a PIN before the recharge request is posted. The child screens
 * are opened with request codes 1001 to 1003, and the contact picker with 1005. Their results
 * arrive in onActivityResult, which fills operatorId, circleId and the amount field. Both button
 * handlers validate those same fields, and recharge() sends them. A circle is not required when
 * service_code is "DTH". After a successful recharge the form is cleared and the wallet balance is
 * fetched again.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONObject;

public class RechargeMobileFragment extends Fragment {
    LinearLayout circleClick, operatorClick;
    TextView operatorTv, circleTv, mobileValidTv, balaceTv, amountDesTv;
    EditText mobileEt, amountEt;
    Button rechargeButton, offerButton;
    Bundle bundle;
    ImageView operatorImage,contact;
    /**
     * An empty operatorId or circleId means "not chosen yet". Both button handlers test for that,
     * and a successful recharge resets both to empty.
     */
    String operatorId = "", circleId = "", service_code, userId;
    /**
     * Holds the last balance returned by get_wallet_amount; here it is only formatted into
     * balaceTv.
     */
    Double walletAmt = 0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_recharge_fragment, container, false);

        // The arguments must carry service_code, which decides whether a circle is required, and
        // service_name, which is used as the toolbar title.
        bundle = getArguments();
        service_code = bundle.getString("service_code");
        // An empty user id is treated as signed out, and it is the first thing the recharge button
        // checks.
        userId = MyApplication.getSavedUserId();

        contact = view.findViewById(R.id.contact);
        operatorImage = view.findViewById(R.id.operatorImage);
        amountDesTv = view.findViewById(R.id.amountDesTv);
        mobileValidTv = view.findViewById(R.id.mobileValidTv);
        operatorClick = view.findViewById(R.id.operatorClick);
        circleClick = view.findViewById(R.id.circleClick);
        operatorTv = view.findViewById(R.id.operatorTv);
        operatorTv = view.findViewById(R.id.operatorTv);
        circleTv = view.findViewById(R.id.circleTv);
        mobileEt = view.findViewById(R.id.mobileEt);
        amountEt = view.findViewById(R.id.amountEt);

        balaceTv = view.findViewById(R.id.balaceTv);
        rechargeButton = view.findViewById(R.id.rechargeButton);
        offerButton = view.findViewById(R.id.offerButton);

        initToolbar();
        get_wallet_amount();

        amountDesTv.setVisibility(View.GONE);
        mobileValidTv.setVisibility(View.GONE);
        amountDesTv.setText("");

        rechargeButton.setOnClickListener(v -> {
            // The checks run in order: sign-in, number length, circle (skipped for DTH), operator,
            // then amount; the first one that fails shows its message and stops. For example, with
            // service_code "DTH", a 10-digit number, an operator chosen, no circle and an empty
            // amount, the flow reaches the amount error.
            if (userId.isEmpty()) {
                CustomToast.show(getActivity(), "Please Sign In or Sign Up!");
            } else if (mobileEt.getText().toString().length() < 10) {
                mobileEt.setError("Mobile no can't be blank!");
                mobileEt.requestFocus();
            } else if (circleId.isEmpty() && !service_code.equals("DTH")) {
                CustomToast.show(getActivity(), "Please select circle!");
            } else if (operatorId.isEmpty()) {
                CustomToast.show(getActivity(), "Please select operator!");
            } else if (amountEt.getText().toString().isEmpty()) {
                amountEt.setError("Can't be blank!");
                amountEt.requestFocus();
            } else {
                alertDialog();
            }
        });
        operatorClick.setOnClickListener(v -> {
            // The number typed so far and the service code go to the picker. Its choice comes back
            // to onActivityResult under 1001.
            RechargeCircleOperatorDialog rechargeCircleOperatorDialog = new RechargeCircleOperatorDialog();
            Bundle bundle = new Bundle();
            bundle.putString("type", "Select Operator");
            bundle.putString("typeId", "operator");
            bundle.putString("mobile", mobileEt.getText().toString());
            bundle.putString("service_code", this.bundle.getString("service_code"));
            rechargeCircleOperatorDialog.setArguments(bundle);
            Utils.addNextFragment(rechargeCircleOperatorDialog, this, 1001);
        });


        // Any edit hides the description of a previously picked plan. The warning label stays
        // visible while fewer than 10 characters are entered.
        mobileEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                amountDesTv.setVisibility(View.GONE);
                amountDesTv.setText("");
                if (mobileEt.getText().toString().length() >= 10) {
                    mobileValidTv.setVisibility(View.GONE);
                } else {
                    mobileValidTv.setVisibility(View.VISIBLE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        circleClick.setOnClickListener(v -> {
            RechargeCircleOperatorDialog rechargeCircleOperatorDialog = new RechargeCircleOperatorDialog();
            Bundle args = new Bundle();
            args.putString("type", "Select Circle");
            args.putString("typeId", "circle");
            args.putString("mobile", mobileEt.getText().toString());
            args.putString("service_code", this.bundle.getString("service_code"));
            rechargeCircleOperatorDialog.setArguments(args);
            Utils.addNextFragment(rechargeCircleOperatorDialog, this, 1002);
        });

        // Runs the same checks as the recharge button, except sign-in and amount, and tests the
        // operator before the circle. The plan screen's title joins the two labels, for example
        // "OperatorName/CircleName".
        offerButton.setOnClickListener(v -> {
            if (mobileEt.getText().toString().length() < 10) {
                mobileEt.setError("Mobile no can't be blank!");
                mobileEt.requestFocus();
            } else if (operatorId.isEmpty()) {
                CustomToast.show(getActivity(), "Please select operator!");
            } else if (circleId.isEmpty() && !service_code.equals("DTH")) {
                CustomToast.show(getActivity(), "Please select circle!");
            } else {
                RechargePlanFragment rechargePlanFragment = new RechargePlanFragment();
                Bundle args = new Bundle();
                args.putString("title", operatorTv.getText().toString() + "/" + circleTv.getText().toString());
                args.putString("circleId", circleId);
                args.putString("operatorId", operatorId);
                args.putString("mobile", mobileEt.getText().toString());
                args.putString("rechargeType", bundle.getString("service_code"));
                rechargePlanFragment.setArguments(args);
                Utils.addNextFragment(rechargePlanFragment, this, 1003);
            }
        });

        contact.setOnClickListener(v -> {
            // ACTION_PICK with the phone content type makes the picker return a phone row, which
            // is what the NUMBER and DISPLAY_NAME query under 1005 expects.
            Uri uri = Uri.parse("content://contacts");
            Intent intent = new Intent(Intent.ACTION_PICK, uri);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 1005);
        });

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These codes match the ones passed when each child screen or picker was opened.
        if (requestCode == 1001) {
            operatorTv.setText(data.getStringExtra("name"));
            operatorId = data.getStringExtra("id");
            MyApplication.setImageView(R.drawable.loager, data.getStringExtra("image"), operatorImage);
        } else if (requestCode == 1002) {
            circleTv.setText(data.getStringExtra("name"));
            circleId = data.getStringExtra("id");
        } else if (requestCode == 1003) {
            amountEt.setText(data.getStringExtra("amount"));
            amountDesTv.setVisibility(View.VISIBLE);
            amountDesTv.setText(data.getStringExtra("desc"));
        } else if (requestCode == 1005) {
            // Only the contact branch checks resultCode; the other three read the extras straight
            // away.
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                Cursor cursor = getActivity().getContentResolver().query(contactData, projection, null, null, null);
                cursor.moveToFirst();
                int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String rawNumber = cursor.getString(numberColumn);
                String name = cursor.getString(nameColumn);
                cursor.close();
                String number = rawNumber.replace(" ", "").trim();
                Log.d("TAG", "ZZZ number : " + number + " , name : " + name);
                // keep only the last 10 digits, dropping any country prefix
                if (number.length() > 10) {
                    // For example, "+91 98765 43210" becomes "+919876543210" (13 characters) after
                    // spaces are removed, and then its last 10 characters, "9876543210". A number
                    // of 10 or fewer characters is kept unchanged.
                    number = number.substring(number.length() - 10);
                }
                mobileEt.setText(number);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the toolbar title and the current-fragment marker when this screen becomes
        // visible again after a child screen is removed.
        if (!hidden) {
            initToolbar();
        }
    }

    /**
     * Besides the toolbar, this also resets the hint and the 10-character limit. setFilters
     * replaces any filters already on the field.
     */
    public void initToolbar() {
        ((HomeActivity) getActivity()).setUpToolbar(bundle.getString("service_name"), false,
                true, false, false);
        Utils.curFragment = this;
        mobileEt.setHint("Enter Mobile No *");
        InputFilter[] lengthFilters = new InputFilter[1];
        lengthFilters[0] = new InputFilter.LengthFilter(10);
        mobileEt.setFilters(lengthFilters);
    }

    /**
     * Shows the message and leaves this screen by popping the back stack. Network errors from both
     * the PIN reset and the recharge end up here.
     */
    private void back(String s) {
        CustomToast.show(getActivity(), s);
        getFragmentManager().popBackStack();

    }


    private void alertDialog() {
        // The dialog shows a summary of the number, operator and amount, and asks for the PIN
        // before any request is sent.
        Dialog dialog = Utils.getDialogView(getActivity(), R.layout.recharge_done_dialog, R.id.lay);
        dialog.show();

        TextView message = dialog.findViewById(R.id.message);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button ok = dialog.findViewById(R.id.ok);
        TextView resetPin = dialog.findViewById(R.id.resetPin);
        EditText pin = dialog.findViewById(R.id.pin);

        message.setText("Mobile No : " + mobileEt.getText().toString()
                + "\nOperator : " + operatorTv.getText().toString()
                + "\nAmount : " + getString(R.string.pricesymoble) + amountEt.getText().toString());
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        resetPin.setOnClickListener(view -> {
            // Asks the server to reset the PIN and closes this dialog; when it succeeds, a fresh
            // confirmation dialog is opened.
            dialog.dismiss();
            getPinRecharge();
        });

        ok.setOnClickListener(view -> {
            // Only the length is checked here: fewer than 4 characters is refused, and anything of
            // 4 or more is sent.
            if (pin.getText().toString().length() < 4) {
                CustomToast.show(getActivity(), "Enter 4 digit PIN");
            } else {
                // The dialog closes before the request starts. If the recharge fails, the user
                // reopens it through the recharge button.
                dialog.dismiss();
                recharge(pin.getText().toString());
            }
        });

    }

    private void get_wallet_amount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/get_wallet_amount", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A status other than 1 leaves the old balance text untouched, and onError
                    // does nothing, so a failed fetch changes nothing on screen.
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject object = jsonObject.getJSONObject("details");
                        walletAmt = object.getDouble("wallet_balance");
                        balaceTv.setText("Balance : " + WsConstants.setPriceAmount(walletAmt));
                    }

                } catch (Exception e) {
                    // A parse failure is shown to the user as a toast with the exception's
                    // message.
                    CustomToast.show(getActivity(), e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(String message) {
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
                // Status is compared as the string "1". On failure only a toast appears, and the
                // confirmation dialog stays closed.
                if (jsonUtils.getString("status").equals("1")) {
                    Utils.successDialogView(getActivity(), jsonUtils.getString("msg"), () -> alertDialog());
                } else {
                    CustomToast.show(getActivity(), jsonUtils.getString("msg"));
                }
            }

            @Override
            public void onError(String message) {
                Utils.hideProgressDialog();
                // A network error here leaves the recharge screen entirely, by way of back().
                back(message);
            }
        });
    }

    private void recharge(String pin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("number", mobileEt.getText().toString());
        params.put("amount", amountEt.getText().toString());
        params.put("circle", circleId);
        params.put("operator", operatorId);
        params.put("user_id", userId);
        params.put("pin", pin);
        // The server parameter is named service_name, but it carries the service code from the
        // arguments.
        params.put("service_name", bundle.getString("service_code"));
        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/recharge", params, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                JSONUtils jsonUtils = new JSONUtils(response);
                if (jsonUtils.getString("status").equals("1")) {
                    // Clearing the number, amount and both selections makes the next recharge
                    // start from fresh choices and pass validation again.
                    amountEt.setText("");
                    mobileEt.setText("");
                    circleId = "";
                    operatorId = "";
                    operatorTv.setText("");
                    circleTv.setText("");
                    // Fetched again so the balance label shows the server's value after this
                    // recharge.
                    get_wallet_amount();
                    Utils.successDialogView(getActivity(), jsonUtils.getString("msg"), () -> {
                    });
                } else {
                    // On a refused recharge the form is kept as entered, so the user can correct a
                    // value and retry.
                    Utils.alertError(getActivity(), jsonUtils.getString("msg"), false);
                }
            }

            @Override
            public void onError(String message) {
                Utils.hideProgressDialog();
                back(message);
            }
        });

    }
}
