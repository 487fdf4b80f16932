/*
 * Shows the signed-in user's orders in a list fetched from the orders-list endpoint, and lets the
 * user cancel an order, pay a pending amount or open an order's details. ordersList_api replaces
 * the shared jsonArray field and tells the inner adapter to redraw. The adapter reads that same
 * array for its row count and for each row. cancelOrder and a successful payment result both end
 * by calling ordersList_api again, so the list is fetched again rather than edited in place. Row
 * taps go to confirmDailog or openPayment, or push an OrderDetailsFragment through
 * Utils.addNextFragment.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.activity.PaymentGateway;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListing extends BaseFragment {


    private RecyclerView recyclerView;
    private OrderListAdapter listAdapter;
    /**
     * Orders as the server returned them. It starts empty so the adapter reports zero rows before
     * the first response, and each fetch replaces it rather than appending to it.
     */
    private JSONArray jsonArray = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_listing, container, false);
        initToolbar();
        initComponents(view);
        return view;
    }


    @Override
    public void initComponents(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        listAdapter = new OrderListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);
        // The fetch starts only after the adapter is built and attached, because its response
        // handler calls notifyDataSetChanged on listAdapter.
        ordersList_api();
    }

    private void ordersList_api() {
        // When offline, a toast is shown and no request is made, so jsonArray keeps whatever it
        // held before.
        if (!Utils.isOnline(getActivity(), true)) {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        } else {

            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getSavedUserId());
            map.put("lng_id", MyApplication.getLangId());
            Utils.showProgressDialog(getActivity());
            new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/ordersList_api", map, new VolleyRequest.StringResponseListner() {
                @Override
                public void onResponse(String response) {
                    Utils.hideProgressDialog();
                    // The array is cleared before parsing. A status other than 1, or a response
                    // that fails to parse, then leaves an empty list instead of the previous
                    // orders. notifyDataSetChanged runs after the try block in every case.
                    jsonArray = new JSONArray();
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("status") == 1) {
                            jsonArray = object.getJSONArray("orders_List");
                        } else {
                            CustomToast.show(getActivity(), object.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String error) {
                    // On a network error the list is left untouched; only the message is shown and
                    // the progress dialog closed.
                    CustomToast.show(getActivity(), error);
                    Utils.hideProgressDialog();
                }
            });

        }
    }


    /**
     * Posts to the cancel endpoint with order_status "1", the value bindData treats as cancelled.
     * On status 1 the whole list is fetched again so the row is redrawn with its new status;
     * otherwise the server's msg is shown.
     */
    private void cancelOrder(String orderId) {
        JSONUtils utils = new JSONUtils();
        utils.put("order_id", orderId);
        utils.put("order_status", "1");
        utils.put("user_id", MyApplication.getSavedUserId());
        utils.put("lng_id", MyApplication.getLangId());
        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "Orders/canceled", utils, new VolleyRequest.JsonResponseListner() {
            @Override
            public void onResponse(JSONUtils utils) {
                Utils.hideProgressDialog();
                try {
                    if (utils.getInt("status") == 1) {
                        ordersList_api();
                    } else {
                        CustomToast.show(getActivity(), utils.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                CustomToast.show(getActivity(), error);
                Utils.hideProgressDialog();
            }
        });
    }



    /**
     * Single-row-type adapter that holds no order data of its own. It reads rows straight from the
     * fragment's jsonArray, so it must be notified whenever that field is replaced.
     */
    public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        /**
         * Gateway flags, parsed once when the adapter is built from
         * MyApplication.gatewaysString(). Rows read razorpay_show and paytm_show from it.
         */
        private JSONUtils jsonGateways = new JSONUtils(MyApplication.gatewaysString());

        public OrderListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_order_history_list, viewGroup, false);
            return new ViewHolderData(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default type, so every row uses the one layout inflated in
            // onCreateViewHolder.
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((ViewHolderData) viewHolder).bindData(position);
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }


        /**
         * Asks for confirmation before cancelling. Only Yes calls cancelOrder, and No just closes
         * the dialog. Because of setCancelable(false), the back key cannot dismiss it.
         */
        private void confirmDailog(String orderId) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.confirm_delete);
            builder.setMessage(R.string.are_you_sure_delete);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelOrder(orderId);
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }


        /**
         * Holds the views of one order row; they are looked up once here and reused each time the
         * row is recycled for another order.
         */
        protected class ViewHolderData extends RecyclerView.ViewHolder {
            private TextView orderDate, total_amount, orderId, order_status, cancel_btn, view_details_btn, deliveryDate, razorpayBtn, payTmBtn, paymentPendingTv, paymentMethodTv;
            private ImageView order_status_img;
            private CardView cardView;
            private LinearLayout paymentLay;

            public ViewHolderData(View itemView) {
                super(itemView);
                paymentLay = itemView.findViewById(R.id.paymentLay);
                paymentMethodTv = itemView.findViewById(R.id.paymentMethodTv);
                cardView = itemView.findViewById(R.id.cardView);
                orderDate = itemView.findViewById(R.id.orderDate);
                total_amount = itemView.findViewById(R.id.total_amount);
                deliveryDate = itemView.findViewById(R.id.deliveryDate);
                orderId = itemView.findViewById(R.id.orderId);
                order_status = itemView.findViewById(R.id.order_status);
                view_details_btn = itemView.findViewById(R.id.view_details_btn);
                cancel_btn = itemView.findViewById(R.id.cancel_btn);
                order_status_img = itemView.findViewById(R.id.order_status_img);
                payTmBtn = itemView.findViewById(R.id.payTmBtn);
                razorpayBtn = itemView.findViewById(R.id.razorpayBtn);
                paymentPendingTv = itemView.findViewById(R.id.paymentPendingTv);
            }


            /**
             * Fills the row from the order at position and rewires its click listeners. Each
             * branch sets visibility, text and colours explicitly because a recycled holder may
             * still show an earlier order's state. A missing key or bad value throws into the
             * catch at the end, which prints the trace and leaves the rest of the row as it was.
             */
            public void bindData(int position) {
                try {
                    final JSONUtils utils = new JSONUtils(jsonArray, position);
                    final String orderIdVal = utils.getString("order_id");
                    total_amount.setText(mContext.getString(R.string.pricesymoble) + utils.getString("sub_total"));
                    orderDate.setText(utils.getString("order_date"));
                    deliveryDate.setText(utils.getString("delivery_date"));
                    orderId.setText("ORDER ID : #" + orderIdVal);
                    String payment_status = utils.getString("payment_status");
                    Integer payment_method = utils.getInt("pyment_method");
                    String orderStatusVal = utils.getString("order_status");
                    paymentMethodTv.setText(Utils.getPaymentMethod(payment_method));
                    // The payment panel shows only when payment is pending, the order is not
                    // cancelled ("1") and the method code is 1 or 2. For example, payment_status
                    // "Pending", order_status "0" and pyment_method 2 shows it, while the same
                    // order with order_status "1" hides it.
                    if (payment_status.equalsIgnoreCase("pending") && !orderStatusVal.equalsIgnoreCase("1") && (payment_method == 1 || payment_method == 2)) {
                        paymentLay.setVisibility(View.VISIBLE);
                        paymentPendingTv.setText(Html.fromHtml("<b>" + getString(R.string.pricesymoble) + utils.getString("payable_amount") + "</b> Rs. pending"));
                        // Each gateway button is shown only when its flag in jsonGateways is
                        // exactly "1".
                        if (jsonGateways.getString("razorpay_show").equals("1"))
                            razorpayBtn.setVisibility(View.VISIBLE);
                        else
                            razorpayBtn.setVisibility(View.GONE);
                        if (jsonGateways.getString("paytm_show").equals("1"))
                            payTmBtn.setVisibility(View.VISIBLE);
                        else
                            payTmBtn.setVisibility(View.GONE);
                    } else {
                        // Both gateway buttons are hidden here too, so a recycled row cannot keep
                        // buttons from an earlier pending order.
                        paymentPendingTv.setText("0 RS. PENDING");
                        paymentLay.setVisibility(View.GONE);
                        payTmBtn.setVisibility(View.GONE);
                        razorpayBtn.setVisibility(View.GONE);
                    }


                    // "0" (pending) and "3" (pickup) keep the cancel button visible, while "1"
                    // (cancelled) and "2" (delivered) hide it. Any other value shows N/A in red
                    // with the launcher icon.
                    if (orderStatusVal.equalsIgnoreCase("0")) {
                        cancel_btn.setVisibility(View.VISIBLE);
                        order_status.setText(mContext.getString(R.string.status_pending));
                        order_status.setTextColor(mContext.getResources().getColor(R.color.yellow));
                        order_status_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_order_pending));
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                    } else if (orderStatusVal.equalsIgnoreCase("1")) {
                        // INVISIBLE rather than GONE keeps the button's space, so the row layout
                        // does not shift between statuses.
                        cancel_btn.setVisibility(View.INVISIBLE);
                        order_status.setTextColor(mContext.getResources().getColor(R.color.red));
                        order_status.setText(mContext.getString(R.string.cancelled));
                        order_status_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_order_cancel));
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.order_cancel_bgcolro));
                    } else if (orderStatusVal.equalsIgnoreCase("2")) {
                        cancel_btn.setVisibility(View.INVISIBLE);
                        order_status.setTextColor(mContext.getResources().getColor(R.color.green));
                        order_status.setText(mContext.getString(R.string.status_delivered));
                        order_status_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_order_delivred));
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                    } else if (orderStatusVal.equalsIgnoreCase("3")) {
                        cancel_btn.setVisibility(View.VISIBLE);
                        order_status.setTextColor(mContext.getResources().getColor(R.color.green));
                        order_status.setText(mContext.getString(R.string.status_pickup));
                        order_status_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_order_pending));
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        cancel_btn.setVisibility(View.INVISIBLE);
                        order_status.setTextColor(mContext.getResources().getColor(R.color.red));
                        order_status.setText("N/A");
                        order_status_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }


                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDailog(orderIdVal);
                        }
                    });

                    // The second argument reaches PaymentGateway as payment_method: "2" for
                    // payTmBtn and "1" for razorpayBtn.
                    payTmBtn.setOnClickListener(view -> openPayment(utils, "2"));

                    razorpayBtn.setOnClickListener(view -> openPayment(utils, "1"));


                    // Tapping the card opens OrderDetailsFragment with the order id stored under
                    // the key from R.string.order_id_bdl.
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDetailsFragment fragment = new OrderDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getString(R.string.order_id_bdl), orderIdVal);
                            fragment.setArguments(bundle);
                            Utils.addNextFragment(getActivity(), fragment, OrderListing.this, false);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Marks this fragment as current in Utils and sets the toolbar title. The cast requires the
     * host activity to be HomeActivity.
     */
    public void initToolbar() {
        Utils.curFragment = this;
        ((HomeActivity) getActivity()).setUpToolbar(getString(R.string.order_history), false, true, false, false);
    }

    /**
     * Starts PaymentGateway only when payable_amount is above zero. For example, 149.5 is sent as
     * the string "149.5", while 0 shows an error alert instead. Request code 1002 ties the result
     * back to onActivityResult.
     */
    private void openPayment(JSONUtils utils, String payment_method) {
        Double amount = utils.getDouble("payable_amount");
        if (amount > 0) {
            Intent intent = new Intent(getActivity(), PaymentGateway.class);
            intent.putExtra("order_id", utils.getString("order_id"));
            intent.putExtra("description", "Order Place");
            intent.putExtra("amount", amount.toString());
            intent.putExtra("payment_method", payment_method);
            intent.putExtra("email", MyApplication.getUserEmail());
            intent.putExtra("phone", MyApplication.getUserPhone());
            startActivityForResult(intent, 1002);
        } else {
            Utils.alertError(getActivity(), "Amount to be positive!", false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for 1002 are handled. RESULT_OK fetches the list again so the paid order's
        // new payment state shows; any other result shows the message extra from the returned
        // intent.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                ordersList_api();
            } else {
                CustomToast.show(getActivity(), data.getStringExtra("message"));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores this fragment's toolbar when it comes back into view; any exception from
            // that is ignored.
            try {
                initToolbar();
            } catch (Exception e) {

            }
        }
    }

}
