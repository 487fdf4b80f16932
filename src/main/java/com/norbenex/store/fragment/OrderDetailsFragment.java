/*
 * Shows one order's details. On creation it sets up the host toolbar and binds the layout's views.
 * It hides the summary, wallet, coupon and tax sections, then posts the order id, saved user id
 * and language id to the order details endpoint. The response string goes to setView, which checks
 * the status flag and fills the price lines, customer, address, status badge and payment method.
 * It then inflates one row per product, summing product totals and, when tax is used, IGST and
 * CGST, and shows the main layout only once all of this has parsed.
 */
package com.norbenex.store.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Labels written by setView from the response; initComponents must bind them before setView
     * runs or the setText calls fail.
     */
    private TextView tvDelicvery, tvWallet, address, cus_phone, cus_name, payment_method, total_amount, order_status, orderId, orderDate, total_paid_amount, product_amount, deliveryDate, tvCoupon, tvCoupanTx;
    LinearLayout addView;
    private TextView igst_lbl, cgst_lbl;
    private ImageView order_status_img;
    /**
     * Sections toggled by setView: lay wraps the whole content, and the other four start hidden
     * and are shown only when their amount or tax flag applies.
     */
    LinearLayout lay, cgstLay, igstLay, walletLay, couponLay;
    CardView cardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dailog_order_details, container, false);
        // initToolbar casts the host to HomeActivity, so this fragment must be attached to that
        // activity or a ClassCastException is thrown.
        initToolbar();
        initComponents(view);
        return view;
    }

    @Override
    public void initComponents(View view)
    {
        lay = view.findViewById(R.id.lay);
        address = view.findViewById(R.id.address);
        tvCoupon = view.findViewById(R.id.tvCoupon);
        tvCoupanTx = view.findViewById(R.id.tvCoupanTx);
        orderDate = view.findViewById(R.id.orderDate);
        cus_name = view.findViewById(R.id.cus_name);
        cus_phone = view.findViewById(R.id.cus_phone);
        product_amount = view.findViewById(R.id.product_amount);
        total_paid_amount = view.findViewById(R.id.total_paid_amount);
        total_amount = view.findViewById(R.id.total_amount);

        deliveryDate = view.findViewById(R.id.deliveryDate);
        orderId = view.findViewById(R.id.orderId);
        order_status = view.findViewById(R.id.order_status);
        order_status_img = view.findViewById(R.id.order_status_img);
        payment_method = view.findViewById(R.id.payment_method);
        tvWallet = view.findViewById(R.id.tvWallet);
        tvDelicvery = view.findViewById(R.id.tvDelicvery);
        cgst_lbl = view.findViewById(R.id.cgst_lbl);
        igst_lbl = view.findViewById(R.id.igst_lbl);
        addView = view.findViewById(R.id.addView);
        cardView = view.findViewById(R.id.cardView);
        cgstLay = view.findViewById(R.id.cgstLay);
        igstLay = view.findViewById(R.id.igstLay);
        walletLay = view.findViewById(R.id.walletLay);
        couponLay =  view.findViewById(R.id.couponLay);

        // Starts the fetch; setView is the only place that turns on the sections hidden just
        // below.
        orders_product_details_api();

        lay.setVisibility(View.GONE);
        igstLay.setVisibility(View.GONE);
        cgstLay.setVisibility(View.GONE);
        walletLay.setVisibility(View.GONE);
        couponLay.setVisibility(View.GONE);
    }

    public void initToolbar()
    {
        // Stores this fragment in the static Utils.curFragment, replacing whatever was stored
        // there before.
        Utils.curFragment = this;
        ((HomeActivity) getActivity()).setUpToolbar("" + getString(R.string.order_details), false, true, false, false);
    }

    private void orders_product_details_api()
    {
        // With no connection the method returns after a toast, so no request is made and the
        // sections stay hidden.
        if (!Utils.isOnline(getActivity(), true))
        {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The arguments must carry the order id under the key from R.string.order_id_bdl; if no
        // arguments bundle was set, getArguments() returns null and this line throws a
        // NullPointerException.
        params.put("order_id", getArguments().getString(getString(R.string.order_id_bdl)));
        params.put("user_id", MyApplication.getSavedUserId());
        params.put("lng_id", MyApplication.getLangId());
        // The dialog shown here is dismissed in both the success and the error callback.
        Utils.showProgressDialog(getActivity());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/orders_product_details_api", params, new VolleyRequest.StringResponseListner()
        {

            @Override
            public void onResponse(String response)
            {
                Utils.hideProgressDialog();
                // The dialog is hidden before parsing, so a failure inside setView still leaves it
                // dismissed.
                setView(response);
            }

            @Override
            public void onError(String error)
            {
                CustomToast.show(getActivity(), error);
                Utils.hideProgressDialog();
            }

        });

    }

    private void setView(String response)
    {
        try
        {
            JSONUtils jsonUtils = new JSONUtils(response);
            // Only status 1 counts as success; any other value hides the content and toasts the
            // server's msg.
            if (jsonUtils.getInt("status") == 1)
            {
                JSONUtils orderDetails = jsonUtils.getJSONObject("orders_details");
                String orderIdStr = orderDetails.getString("order_id");
                Double sub_total = orderDetails.getDouble("sub_total");
                Double delivery_charge = orderDetails.getDouble("delivery_charge");
                // The wallet amount is read from the top level of the response, not from
                // orders_details.
                Double walletAmt = jsonUtils.getDouble("my_wallet");
                Double coupon_discount = orderDetails.getDouble("coupon_discount");
                total_amount.setText(getString(R.string.pricesymoble) + sub_total);
                // Paid amount is sub_total minus wallet, e.g. sub_total 500.0 and my_wallet 50.0
                // give 450.0 passed through decimalFormat, while total_amount shows the raw
                // double.
                total_paid_amount.setText(getString(R.string.pricesymoble) + WsConstants.decimalFormat.format(sub_total - walletAmt));

                // A charge of zero or below shows the free-delivery text in green instead of a
                // plus amount.
                if (delivery_charge > 0)
                {
                    tvDelicvery.setText("+ " + getString(R.string.pricesymoble) + delivery_charge);
                    tvDelicvery.setTextColor(getResources().getColor(R.color.color_black));
                }
                else
                {
                    tvDelicvery.setText("Free Delivery");
                    tvDelicvery.setTextColor(getResources().getColor(R.color.green));
                }

                // walletLay was hidden in initComponents and is shown only here; at zero the label
                // still gets a 0 value but its section stays hidden.
                if (walletAmt > 0)
                {
                    tvWallet.setText("- " + getString(R.string.pricesymoble) + walletAmt);
                    walletLay.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvWallet.setText(getString(R.string.pricesymoble) + "0");
                }

                String coupon_code = orderDetails.getString("coupon_code");
                // The code must be non-empty and not the literal string null; e.g. discount 20.0
                // with code null falls to the else branch and the coupon section stays hidden.
                if (coupon_discount > 0 && !coupon_code.isEmpty() && !coupon_code.equals("null"))
                {
                    tvCoupanTx.setText("Coupon Discount (" + coupon_code + ") : ");
                    tvCoupon.setText("- " + getString(R.string.pricesymoble) + coupon_discount);
                    couponLay.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvCoupon.setText(getString(R.string.pricesymoble) + "0");
                }

                orderDate.setText(orderDetails.getString("order_date"));
                deliveryDate.setText(orderDetails.getString("delivery_date"));
                cus_phone.setText(orderDetails.getString("user_phone"));
                cus_name.setText(orderDetails.getString("username"));
                orderId.setText("ORDER ID : #" + orderIdStr);
                address.setText(orderDetails.getString("address") + " " + orderDetails.getString("society")
                        + " " + orderDetails.getString("city") + " " + orderDetails.getString("pincode"));
                // Status codes are compared as strings: 0 is pending, 1 cancelled with the cancel
                // background, 2 delivered, and 3 the pickup text with the pending icon; anything
                // else shows N/A with the launcher icon.
                String status = orderDetails.getString("order_status");
                if (status.equalsIgnoreCase("0"))
                {
                    order_status.setText(getString(R.string.status_pending));
                    order_status.setTextColor(getResources().getColor(R.color.yellow));
                    order_status_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_order_pending));
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                }
                else if (status.equalsIgnoreCase("1"))
                {
                    order_status.setTextColor(getResources().getColor(R.color.red));
                    order_status.setText(getString(R.string.cancelled));
                    order_status_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_order_cancel));
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.order_cancel_bgcolro));
                }
                else if (status.equalsIgnoreCase("2"))
                {
                    order_status.setTextColor(getResources().getColor(R.color.green));
                    order_status.setText(getString(R.string.status_delivered));
                    order_status_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_order_delivred));
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                }
                else if (status.equalsIgnoreCase("3"))
                {
                    order_status.setTextColor(getResources().getColor(R.color.green));
                    order_status.setText(getString(R.string.status_pickup));
                    order_status_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_order_pending));
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                }
                else
                {
                    order_status.setTextColor(getResources().getColor(R.color.red));
                    order_status.setText("N/A");
                    order_status_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                }
                String payment_status = orderDetails.getString("payment_status");

                // The red note with payable_amount is added only when payment is still pending,
                // the order is not cancelled (status 1) and the method code is 1 or 2; e.g.
                // pending with method 3 shows just the method name.
                if (payment_status.equalsIgnoreCase("pending") && !status.equalsIgnoreCase("1") && (orderDetails.getInt("pyment_method") == 1 || orderDetails.getInt("pyment_method") == 2))
                {
                    payment_method.setText(Html.fromHtml(Utils.getPaymentMethod(orderDetails.getInt("pyment_method"))
                            + " <font color='#EE0000'>(<b>" + getString(R.string.pricesymoble) + orderDetails.getDouble("payable_amount") + "</b> Rs. pending)</font>"));
                }
                else
                {
                    payment_method.setText(Utils.getPaymentMethod(orderDetails.getInt("pyment_method")));
                }

                // Running totals across all product rows; the tax sums stay 0.0 when tax_used is
                // not 1.
                Double totalTaxIgst = 0.0, totalTaxcgst = 0.0, totalProductAmt = 0.0;
                JSONArray productArray = jsonUtils.getJSONArray("product_details");
                for (int i = 0; productArray.length() > i; i++)
                {
                    JSONObject object = productArray.getJSONObject(i);
                    // Each product gets its own row, inflated without a parent and appended to
                    // addView, so rows stack in response order.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.items_list, null);
                    ImageView image = view.findViewById(R.id.image);
                    TextView name = view.findViewById(R.id.name);
                    TextView varient = view.findViewById(R.id.varient);
                    TextView qtn = view.findViewById(R.id.qtn);
                    TextView total = view.findViewById(R.id.total);
                    MyApplication.setImageView(R.drawable.ic_launcher, object.getString("variant_image"), image);
                    name.setText(object.getString("product_name"));
                    varient.setText(object.getString("varient"));
                    qtn.setText(object.getString("qty") + "  X  " + object.getString("sel_price"));
                    // The sum uses total_sel_price as a double, while the row shows the same field
                    // as its raw string.
                    totalProductAmt += object.getDouble("total_sel_price");
                    total.setText(getString(R.string.pricesymoble) + object.getString("total_sel_price"));

                    // tax_used is read from the top-level response once per product; e.g. igst_tax
                    // 9.0 and 4.5 on two rows give an IGST label of 13.5.
                    if (jsonUtils.getString("tax_used").equals("1"))
                    {
                        totalTaxIgst += object.getDouble("igst_tax");
                        totalTaxcgst += object.getDouble("cgst_tax");
                    }

                    addView.addView(view);

                }
                // Product amount is the formatted sum of the row totals, kept separate from the
                // sub_total shown above.
                product_amount.setText(getString(R.string.pricesymoble) + WsConstants.decimalFormat.format(totalProductAmt));

                // The tax sections are shown or hidden by the same flag that controlled the
                // summing in the loop.
                if (jsonUtils.getString("tax_used").equals("1"))
                {
                    igstLay.setVisibility(View.VISIBLE);
                    cgstLay.setVisibility(View.VISIBLE);
                    igst_lbl.setText("+ " + getString(R.string.pricesymoble) + totalTaxIgst);
                    cgst_lbl.setText("+ " + getString(R.string.pricesymoble) + totalTaxcgst);
                }
                else
                {
                    igstLay.setVisibility(View.GONE);
                    cgstLay.setVisibility(View.GONE);
                }

                // Reached only when every lookup above succeeded, so a response that fails partway
                // never shows the content.
                lay.setVisibility(View.VISIBLE);

            }
            else
            {
                lay.setVisibility(View.GONE);
                CustomToast.show(getActivity(), jsonUtils.getString("msg"));
            }
        }
        catch (Exception e)
        {
            // Any parse or lookup failure lands here, possibly after some labels and rows are
            // already set; lay is not shown and the exception message is toasted.
            e.printStackTrace();
            CustomToast.show(getActivity(), e.getLocalizedMessage());
        }
    }
}
