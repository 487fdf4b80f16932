/*
 * Shows the user's wallet balance and two histories, wallet entries and payment transactions, in
 * one list, and runs the recharge flow. The api field names the endpoint of the shown tab. The tab
 * handlers set it, clear the shared jsonArray and call wallet_details, whose reply replaces
 * jsonArray, and the adapter reads both fields when it binds rows. A recharge goes from the amount
 * dialog to the payment gateway screen through onActivityResult, then to the presenter's
 * addAmount. Its reply in showResponse reloads the balance and the wallet tab.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.activity.PaymentGateway;
import com.norbenex.store.dialog.DialogCustomEditText;
import com.norbenex.store.model.WalletModel.AddAmount;
import com.norbenex.store.mvp.wallet.DaggerWalletScreenComponent;
import com.norbenex.store.mvp.wallet.WalletScreen;
import com.norbenex.store.mvp.wallet.WalletScreenModule;
import com.norbenex.store.mvp.wallet.WalletScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class Wallet extends BaseFragment implements WalletScreen.View, View.OnClickListener {
    private Activity activity;
    @Inject
    WalletScreenPresenter mainPresenter;
    private RecyclerView walletRecycler;
    FloatingActionButton addMoney;
    LinearLayout noRecordLiniearLayout;
    TextView walletHistory, transactionHistory, mainBalance;
    /**
     * Created with the fragment; it keeps no list of its own and binds straight from jsonArray and
     * api.
     */
    private WalletAdapter walletAdapter = new WalletAdapter();
    /**
     * Rows of the shown tab; each tab switch and each accepted reply replaces this array rather
     * than adding to it.
     */
    JSONArray jsonArray = new JSONArray();
    Context context;
    String userId = "";
    String phone = "", email = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setupDagger();
        context = getActivity();
        // User id, phone and email come from preferences and are empty when missing; the id goes
        // with every wallet request, and phone and email are passed on to the payment gateway.
        userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        phone = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userPhone), "");
        email = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_emailId), "");

    }

    private void setupDagger() {
        DaggerWalletScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .walletScreenModule(new WalletScreenModule(this))
                .build().inject(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallet, container, false);
        initComponents(v);

        initToolBar();

        return v;
    }

    private void initToolBar() {
        // Records this fragment as the current one in the shared Utils field before setting the
        // toolbar title.
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.nav_my_account), false, true, false, false);
    }

    @Override
    public void initComponents(View view) {
        walletHistory = view.findViewById(R.id.walletHistory);
        transactionHistory = view.findViewById(R.id.transactionHistory);
        walletRecycler = view.findViewById(R.id.walletRecycler);
        mainBalance = view.findViewById(R.id.mainBalance);
        noRecordLiniearLayout = view.findViewById(R.id.noRecordLiniearLayout);
        addMoney = view.findViewById(R.id.addMoney);

        walletRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        walletRecycler.setAdapter(walletAdapter);
        // The balance request is sent once per created view; after that, only a successful
        // recharge sends it again.
        get_wallet_amount();
        addMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustomEditText addMoneyDialog = new DialogCustomEditText();
                // The dialog is given this fragment as its target with request code 1001, which
                // onActivityResult handles.
                addMoneyDialog.setTargetFragment(Wallet.this, 1001);
                addMoneyDialog.show(getFragmentManager(), activity.getString(R.string.lbl_TermsOfUse));

            }
        });

        // Selects the wallet tab before the first wallet_details call below, so the list opens on
        // wallet entries.
        api = "api/get_wallet_details";
        walletHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickWallet();

            }
        });
        transactionHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // api is set before the request so the reply is checked against this tab; clearing
                // jsonArray and notifying empties the list until the reply arrives.
                api = "api/get_transaction_details";
                jsonArray = new JSONArray();
                walletAdapter.notifyDataSetChanged();
                wallet_details();
                transactionHistory.setBackgroundResource(R.drawable.tabselector);
                walletHistory.setBackgroundColor(getResources().getColor(R.color.trans));

            }
        });

        // The no-records panel starts hidden; only a reply with a status other than 1 shows it.
        noRecordLiniearLayout.setVisibility(View.GONE);
        wallet_details();

    }

    /**
     * Switches to the wallet tab the same way the transaction handler switches to its tab; also
     * called after a successful recharge so the list is reloaded.
     */
    private void clickWallet() {
        api = "api/get_wallet_details";
        jsonArray = new JSONArray();
        walletAdapter.notifyDataSetChanged();
        wallet_details();
        walletHistory.setBackgroundResource(R.drawable.tabselector);
        transactionHistory.setBackgroundColor(getResources().getColor(R.color.trans));

    }

    /**
     * Shows the price symbol followed by details.wallet_balance, e.g. "250.00" gives the symbol
     * plus "250.00"; a status other than 1 shows zero, while a parse failure or network error
     * leaves the text as it was.
     */
    private void get_wallet_amount() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/get_wallet_amount", map, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        String wallet_balance = jsonObject.getJSONObject("details").getString("wallet_balance");
                        mainBalance.setText(getString(R.string.pricesymoble) + wallet_balance);
                    } else {
                        mainBalance.setText(getString(R.string.pricesymoble) + "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }


    /**
     * Endpoint path of the shown tab, appended to the base URL; empty until initComponents sets
     * the wallet path.
     */
    String api = "";

    private void wallet_details() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        // The path is captured at send time so the reply can be compared with the tab shown when
        // it arrives.
        final String requestedApi = api;
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + api, map, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String result) {
                // A reply for the tab that was left is dropped: the rows are read by the shown tab.
                if (!requestedApi.equals(api)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 replaces the rows with the details array; other statuses leave
                    // jsonArray as it is, which after a tab switch is the cleared, empty array.
                    if (jsonObject.getInt("status") == 1) {
                        jsonArray = jsonObject.getJSONArray("details");
                        noRecordLiniearLayout.setVisibility(View.GONE);

                    } else {
                        noRecordLiniearLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits after the try block, so the list is redrawn even when parsing fails.
                walletAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    @Override
    public void showError(String message) {
        // Only dismisses the progress dialog opened before addAmount.
        Utils.hideProgressDialog();
    }

    @Override
    public void showResponse(AddAmount data) {

        // Shows the server's message, then loads the balance and the wallet list again.
        CustomToast.show(getActivity(), data.getMsg());
        Utils.hideProgressDialog();
        get_wallet_amount();
        clickWallet();
    }


    public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.wallet_new_single, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int pos) {

            try {
                // Rows are read from jsonArray at bind time, so it must only change together with
                // a notify; if a row fails to parse, the fields not yet set keep the holder's
                // previous values.
                JSONObject jsonObject = jsonArray.getJSONObject(pos);
                String type = jsonObject.getString("tr_type");

                // Credit rows use the primary colour and debit rows the label colour; any other
                // type keeps the colours from the holder's previous binding.
                if (type.equals("credit")) {
                    holder.tr_type.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.resouceAmount.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.imgCircle.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                } else if (type.equals("debit")) {
                    holder.tr_type.setTextColor(ContextCompat.getColor(context, R.color.gmail_lable_color));
                    holder.resouceAmount.setTextColor(ContextCompat.getColor(context, R.color.gmail_lable_color));
                    holder.imgCircle.setColorFilter(ContextCompat.getColor(context, R.color.gmail_lable_color), PorterDuff.Mode.SRC_IN);

                }

                holder.tr_type.setText(type.toUpperCase());
                // Field names differ by tab, so the endpoint in api chooses them: wallet rows use
                // date_time, amount and resource_details and hide the id, while transaction rows
                // use created_date_time, tr_amount and tr_resource and show the id.
                if (api.equalsIgnoreCase("api/get_wallet_details")) {
                    holder.resourceTime.setText(jsonObject.getString("date_time"));
                    holder.resouceAmount.setText(context.getString(R.string.pricesymoble) + jsonObject.getString("amount"));
                    holder.resourceId.setVisibility(View.GONE);
                    holder.tr_resource.setText(jsonObject.getString("resource_details"));

                } else {
                    holder.resourceTime.setText(jsonObject.getString("created_date_time"));
                    holder.resouceAmount.setText(context.getString(R.string.pricesymoble) + jsonObject.getString("tr_amount"));
                    holder.resourceId.setVisibility(View.VISIBLE);
                    // The transaction id loses its underscores and is upper-cased, e.g. "tx_4a_91"
                    // becomes "TX4A91".
                    holder.resourceId.setText("Transaction ID: " + jsonObject.getString("tr_id").replace("_", "").toUpperCase());

                    holder.tr_resource.setText(jsonObject.getString("tr_resource"));
                    holder.resourceId.setVisibility(View.VISIBLE);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Keeps only the digits, e.g. "Rs 1,250.50" gives "125050".
         */
        private String getString(String s) {
            return s.replaceAll("[^0-9]", "");
        }

        @Override
        public int getItemCount() {
            // An empty array, as after a tab switch, gives no rows.
            return jsonArray.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView resouceAmount, resourceId, resourceTime, tr_type, tr_resource;
            ImageView imgCircle;


            public ViewHolder(View itemView) {
                super(itemView);
                resouceAmount = itemView.findViewById(R.id.resouceAmount);
                resourceId = itemView.findViewById(R.id.resourceId);
                resourceTime = itemView.findViewById(R.id.resourceTime);
                tr_type = itemView.findViewById(R.id.tr_type);
                tr_resource = itemView.findViewById(R.id.tr_resource);
                imgCircle = itemView.findViewById(R.id.imgCircle);


            }
        }
    }

    // 1001: amount chosen in the recharge dialog, 1002: result of the payment gateway
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For this request code the handler only prints the presenter and the target fragment to
        // standard output.
        if (requestCode == 9934) {
            System.out.println("mainPresenter1 " + mainPresenter);
            System.out.println("getTargetFragm " + getTargetFragment());

        } else if (requestCode == 1001) {

            // The amount and payment method come from the dialog's result intent; the order id is
            // empty, the user's email and phone go along, and the gateway's result comes back with
            // code 1002.
            Intent intent = new Intent(getActivity(), PaymentGateway.class);
            intent.putExtra("order_id", "");
            intent.putExtra("description", "Wallet Recharge");
            intent.putExtra("amount", data.getStringExtra("amount"));
            intent.putExtra("payment_method", data.getStringExtra("payment_method"));
            intent.putExtra("email", email);
            intent.putExtra("phone", phone);

            startActivityForResult(intent, 1002);


        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // The gateway's result supplies the payment id and the amount, which is credited as an
            // online payment; the reply arrives in showResponse or showError.
            Utils.showProgressDialog(getActivity());
            mainPresenter.addAmount(userId, data.getStringExtra("id"), "Online", data.getStringExtra("amount"), "credit");

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Reached by any cancelled result not taken above, e.g. a cancelled gateway result
            // with code 1002; a cancelled 1001 result never gets here because that branch does not
            // check resultCode.
            CustomToast.show(getActivity(), data.getStringExtra("message"));
        }
    }
}
