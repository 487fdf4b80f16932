/*
 * Shows the user's cart as a list with quantity and delete controls for each item, plus a price
 * summary, and opens checkout. onCreate captures the activity and injects the presenter through
 * Dagger before onCreateView builds the views and requests the cart. The presenter answers through
 * showResponse, showResponseAddToCart, showResponseDeleteCart and showError. All of these work on
 * productListModelArrayList, which the inner adapter reads directly, and on cartMainModel, whose
 * delivery settings drive getTotalPrice. Requests show a progress dialog, and every callback hides
 * it first.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.model.addtocart.AddToCartResponseModel;
import com.norbenex.store.model.cart.CartDeleteModel;
import com.norbenex.store.model.cart.CartListResult;
import com.norbenex.store.model.cart.CartMainModel;
import com.norbenex.store.mvp.cart.CartScreen;
import com.norbenex.store.mvp.cart.CartScreenModule;
import com.norbenex.store.mvp.cart.CartScreenPresenter;
import com.norbenex.store.mvp.cart.DaggerCartScreenComponent;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.WsConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CartListFragment extends BaseFragment implements CartScreen.View {
    /**
     * subDisTotalDouble is the discounted cart total, plus the delivery charge when getTotalPrice
     * adds one; totalPriceDouble is the total at list price. Both restart from zero on each
     * getTotalPrice call.
     */
    Double subDisTotalDouble = 0.0, totalPriceDouble = 0.0;
    RecyclerView recyclerViewCart;
    private TextView mrp_price, discount_price, delivery_charge, heading,
            sub_total1, sub_total2;
    private ImageView close, home;
    private LinearLayout deliveryChargeLay, next_lay;

    private RelativeLayout checkout_view;
    /**
     * Cart rows are shared by the adapter, the totals and the checkout bundle. showResponse
     * replaces this list object, and the adapter sees the new one because it reads this field on
     * every call.
     */
    private List<CartListResult> productListModelArrayList = new ArrayList<>();
    CartListAdapter cartListAdapter = new CartListAdapter();
    CardView topLay;
    /**
     * Holds the last cart response. It is null until showResponse runs, and getTotalPrice and the
     * checkout click read their delivery settings from it.
     */
    CartMainModel cartMainModel;
    private Activity activity;
    /**
     * Prints at most two decimals and drops trailing zeros, so 135.0 prints as "135" and 12.5 as
     * "12.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##.##");
    @Inject
    CartScreenPresenter mainPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initToolbar and verifyUser cast the activity field to HomeActivity, so this fragment
        // needs that activity, and onCreate must already have set the field.
        View v = inflater.inflate(R.layout.fragment_cart_list, container, false);
        initToolbar();
        ((HomeActivity) activity).verifyUser();
        // initComponents ends by requesting the cart, which needs the mainPresenter injected in
        // onCreate.
        initComponents(v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view, click and callback code all use this reference. onCreate runs before
        // onCreateView, so it is set by the time the views are built.
        this.activity = getActivity();
        setupDagger();
    }

    private void setupDagger() {
        // Builds the cart screen component from the application's shared network component and a
        // module that holds this fragment as the view, then injects mainPresenter.
        DaggerCartScreenComponent.builder().netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent()).cartScreenModule(new CartScreenModule(this)).build().inject(this);
    }

    @Override
    public void initComponents(View v) {
        recyclerViewCart = v.findViewById(R.id.recyclerViewCart);
        mrp_price = v.findViewById(R.id.mrp_price);
        discount_price = v.findViewById(R.id.discount_price);
        delivery_charge = v.findViewById(R.id.delivery_charge);
        deliveryChargeLay = v.findViewById(R.id.deliveryChargeLay);
        close = v.findViewById(R.id.close);
        home = v.findViewById(R.id.home);
        heading = v.findViewById(R.id.heading);
        sub_total1 = v.findViewById(R.id.sub_total1);
        sub_total2 = v.findViewById(R.id.sub_total2);
        checkout_view = v.findViewById(R.id.checkout_view);
        next_lay = v.findViewById(R.id.next_lay);
        topLay = v.findViewById(R.id.topLay);
        recyclerViewCart.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewCart.setAdapter(cartListAdapter);
        // The summary card, checkout bar and delivery row stay hidden until showResponse has cart
        // rows to show.
        checkout_view.setVisibility(View.GONE);
        topLay.setVisibility(View.GONE);
        deliveryChargeLay.setVisibility(View.GONE);
        close.setOnClickListener(CartListFragment.this);
        home.setOnClickListener(CartListFragment.this);
        next_lay.setOnClickListener(this);
        getCartList();
    }

    /**
     * Sums each row's quantity times discount price and quantity times list price, shows the
     * saving, then applies the delivery rules when delivery_type is "1". Example: rows of 2 at
     * price 50 / discount price 40 and 1 at 30 / 30 give a list total of 130 and a discounted
     * total of 110, so the saving shows as -20. With free delivery above 200 and a charge of 25,
     * 110 < 200, so 25 is added and both subtotals read 135. A non-numeric quantity or price
     * throws NumberFormatException.
     */
    private void getTotalPrice() {
        totalPriceDouble = subDisTotalDouble = 0.0;
        for (int i = 0; i < productListModelArrayList.size(); i++) {
            CartListResult productListModel = productListModelArrayList.get(i);
            int productQty = Integer.parseInt(productListModel.getProductQty());
            subDisTotalDouble += productQty * (Double.parseDouble(productListModel.getDiscount_price()));
            totalPriceDouble += productQty * (Double.parseDouble(productListModel.getPrice()));
        }
        discount_price.setText("-" + getString(R.string.pricesymoble) + decimalFormat.format(totalPriceDouble - subDisTotalDouble));
        // For other delivery types no charge is added and the delivery text is left unchanged.
        if (cartMainModel.getDelivery_type().equals("1")) {
            if (subDisTotalDouble < cartMainModel.getAfter_delivery_free()) {
                subDisTotalDouble += +cartMainModel.getDelivery_charge();
                delivery_charge.setText("+" + getString(R.string.pricesymoble) + cartMainModel.getDelivery_charge().intValue());
                delivery_charge.setTextColor(getResources().getColor(R.color.red));
            } else if (subDisTotalDouble > cartMainModel.getAfter_delivery_free()) {
                delivery_charge.setText("Free Delivery");
                delivery_charge.setTextColor(getResources().getColor(R.color.green));
            } else {
                delivery_charge.setText(getString(R.string.pricesymoble) + "0");
                delivery_charge.setTextColor(getResources().getColor(R.color.color_black));
            }
        }
        // Both subtotal views show the same amount, including any delivery charge added above;
        // mrp_price shows the undiscounted total.
        sub_total1.setText(getString(R.string.pricesymoble) + decimalFormat.format(subDisTotalDouble));
        sub_total2.setText(getString(R.string.pricesymoble) + decimalFormat.format(subDisTotalDouble));
        mrp_price.setText(getString(R.string.pricesymoble) + decimalFormat.format(totalPriceDouble));

    }

    /**
     * Requests the cart for the stored user id (empty if none) and language (default "en"). The
     * presenter replies through showResponse or showError, and both close the progress dialog.
     */
    private void getCartList() {
        if (Utils.isOnline(activity, true)) {
            String userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
            String languageId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_languageId), "en");
            Utils.showProgressDialog(getActivity());
            mainPresenter.getCartList(userId, languageId);
        } else {
            Toast.makeText(activity, "" + activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Hands the delivery settings and the current rows to the checkout fragment. The cast
        // needs the list to be an ArrayList of Parcelable rows.
        if (v == next_lay) {
            CheckOutFragmnet fragment = new CheckOutFragmnet();
            Bundle bundle = new Bundle();
            bundle.putDouble("minimum_order_amount", cartMainModel.getMinimum_order_amount());
            bundle.putDouble("after_delivery_free", cartMainModel.getAfter_delivery_free());
            bundle.putString("delivery_type", cartMainModel.getDelivery_type());
            bundle.putDouble("delivery_charge", cartMainModel.getDelivery_charge());
            bundle.putParcelableArrayList(activity.getString(R.string.bdl_model), (ArrayList<? extends Parcelable>) productListModelArrayList);
            fragment.setArguments(bundle);
            Utils.addNextFragment(activity, fragment, this, true);
        } else if (v == close) {
            // Close returns to the previous back-stack entry.
            getFragmentManager().popBackStack();
        } else if (v == home) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
            getFragmentManager()
                    .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
    }

    public void initToolbar() {
        // Records this fragment in the static Utils.curFragment and sets the activity's toolbar to
        // the home title.
        Utils.curFragment = this;
        HomeActivity homeActivity = (HomeActivity) activity;
        homeActivity.setUpToolbar(activity.getString(R.string.nav_menu_home), false, false, false, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the toolbar when the fragment is shown again after being hidden; any exception
        // here is only printed.
        if (!hidden) {
            try {

                initToolbar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes a row's quantity by one and sends the new value to the server. Nothing happens
     * without a stored user id. Minus at quantity 1 does nothing, so quantity never drops below 1,
     * and removal goes through deleteItem. Example: a row at "3" becomes "4" on plus and "2" on
     * minus.
     */
    public void addToCart(boolean isPlus, int position) {
        String userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        if (!userId.isEmpty()) {
            // Raises the shared static refresh flag, which the success callbacks also set after
            // cart changes.
            WsConstants.is_product_refress = true;
            if (Utils.isOnline(activity, true)) {
                if (isPlus) {
                    Utils.showProgressDialog(getActivity());
                    // The local quantity changes before the server call; a refusal reloads the
                    // cart from the server.
                    int qty = Integer.parseInt(productListModelArrayList.get(position).getProductQty()) + 1;
                    productListModelArrayList.get(position).setProductQty("" + qty);
                    addToCartlist(productListModelArrayList.get(position).getProduct_id(), userId, productListModelArrayList.get(position).getVariant_id(), productListModelArrayList.get(position).getProductQty());
                } else {
                    int qty = Integer.parseInt(productListModelArrayList.get(position).getProductQty());
                    // The progress dialog is shown only when a request will actually be sent, so a
                    // no-op tap never leaves it open.
                    if (qty > 1) {
                        Utils.showProgressDialog(getActivity());
                        qty = qty - 1;
                        productListModelArrayList.get(position).setProductQty("" + qty);
                        addToCartlist(productListModelArrayList.get(position).getProduct_id(), userId, productListModelArrayList.get(position).getVariant_id(), productListModelArrayList.get(position).getProductQty());
                    }
                }
            } else {
                Toast.makeText(activity, "" + activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Checks connectivity again before calling the presenter; the answer arrives in
     * showResponseAddToCart.
     */
    private void addToCartlist(String productId, String userId, String variantId, String qty) {
        if (Utils.isOnline(activity, true)) {
            mainPresenter.addToCart(productId, userId, variantId, qty);
        } else {
            Toast.makeText(activity, "" + activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the row position along with the cart id so that showResponseDeleteCart can remove the
     * same index from the list.
     */
    public void deleteItem(int position) {
        if (Utils.isOnline(activity, true)) {
            Utils.showProgressDialog(getActivity());
            mainPresenter.delete(productListModelArrayList.get(position).getCartId(), position);
        } else {
            Toast.makeText(activity, "" + activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the activity menu's menu_left item while this screen is shown.
        menu.findItem(R.id.menu_left).setVisible(false);
    }

    @Override
    public void showResponse(CartMainModel cartMainModel) {
        // Each response replaces the stored model and the row list, so old rows never mix with new
        // ones.
        this.cartMainModel = cartMainModel;
        productListModelArrayList = new ArrayList<>();
        Utils.hideProgressDialog();
        if (this.cartMainModel.getStatus() == 1) {
            if (this.cartMainModel.getDelivery_type().equals("1")) {
                // This is the only place the delivery row is changed, so for delivery type "1" it
                // is shown and not hidden again.
                deliveryChargeLay.setVisibility(View.VISIBLE);
            }
            productListModelArrayList = this.cartMainModel.getDetails();
            if (productListModelArrayList != null && productListModelArrayList.size() > 0) {
                // The stored cart count is set to the number of rows. It is set to 0 when the cart
                // is empty or the status is not 1.
                MyApplication.getmInstance().savePreferenceDataInt(activity.getString(R.string.preferances_cartcount), productListModelArrayList.size());
                topLay.setVisibility(View.VISIBLE);
                checkout_view.setVisibility(View.VISIBLE);
                getTotalPrice();
            } else {
                // A null details list becomes an empty one so the adapter's getItemCount and later
                // totals can read it.
                if (productListModelArrayList == null) {
                    productListModelArrayList = new ArrayList<>();
                }
                topLay.setVisibility(View.GONE);
                checkout_view.setVisibility(View.GONE);
                Toast.makeText(activity, this.cartMainModel.getMsg(), Toast.LENGTH_SHORT).show();
                MyApplication.getmInstance().savePreferenceDataInt(activity.getString(R.string.preferances_cartcount), 0);
            }
        } else {
            topLay.setVisibility(View.GONE);
            checkout_view.setVisibility(View.GONE);
            Toast.makeText(activity, this.cartMainModel.getMsg(), Toast.LENGTH_SHORT).show();
            MyApplication.getmInstance().savePreferenceDataInt(activity.getString(R.string.preferances_cartcount), 0);
        }
        // Refreshes the list in every branch, including the empty ones, so stale rows disappear.
        cartListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showResponseAddToCart(AddToCartResponseModel model) {
        Utils.hideProgressDialog();
        // On success, the quantity already written locally in addToCart is kept and the totals are
        // recomputed. On failure, the whole cart is reloaded from the server, which replaces the
        // local change.
        if (model.getStatus() == 1) {
            WsConstants.is_product_refress = true;
            getTotalPrice();
            cartListAdapter.notifyDataSetChanged();
        } else {
            getCartList();
        }
    }

    @Override
    public void showResponseDeleteCart(CartDeleteModel model, int postion) {
        Utils.hideProgressDialog();
        // Only a non-null success response removes the row; otherwise the list stays unchanged.
        if (model!=null && model.getStatus() == 1) {
            productListModelArrayList.remove(postion);
            getTotalPrice();
            // Removing the last row hides the summary card and the checkout bar.
            if (productListModelArrayList.size() == 0) {
                checkout_view.setVisibility(View.GONE);
                topLay.setVisibility(View.GONE);
            }
            cartListAdapter.notifyDataSetChanged();
            WsConstants.is_product_refress = true;
            // Updates the stored cart count through Utils after the removal.
            Utils.addToCartCount(false, activity);
        }
    }

    @Override
    public void showError(String message) {
        // A failure only closes the dialog and logs the message; nothing is shown to the user.
        Utils.hideProgressDialog();
        Log.d("showResponse", "message==" + message);
    }

    /**
     * Adapter over the fragment's productListModelArrayList field. It reads the field on each call
     * rather than keeping its own copy, so replacing the list and calling notifyDataSetChanged is
     * enough to redraw.
     */
    public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_list_adapter, viewGroup, false);
            return new ViewHolderData(v);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default type, so every row uses the single cart_list_adapter layout.
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ViewHolderData holder = (ViewHolderData) viewHolder;
            holder.bindData(productListModelArrayList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return productListModelArrayList.size();
        }

        protected class ViewHolderData extends RecyclerView.ViewHolder {
            private TextView item_price, price, selling_price, discount_per, pro_name, pro_weight, qtn_value;
            private ImageView image, delete, minus, plus;

            public ViewHolderData(View itemView) {
                super(itemView);
                item_price = itemView.findViewById(R.id.item_price);
                price = itemView.findViewById(R.id.price);
                selling_price = itemView.findViewById(R.id.selling_price);
                discount_per = itemView.findViewById(R.id.discount_per);
                pro_name = itemView.findViewById(R.id.pro_name);
                pro_weight = itemView.findViewById(R.id.pro_weight);
                qtn_value = itemView.findViewById(R.id.qtn_value);
                image = itemView.findViewById(R.id.image);
                delete = itemView.findViewById(R.id.delete);
                minus = itemView.findViewById(R.id.minus);
                plus = itemView.findViewById(R.id.plus);
            }

            /**
             * Fills one row and wires its buttons to the fragment. The listeners capture the
             * position at bind time. Every cart change calls notifyDataSetChanged, which rebinds
             * the rows and keeps those positions current.
             */
            public void bindData(final CartListResult cartListModel, final int position) {
                pro_name.setText(cartListModel.getProname());
                pro_weight.setText(cartListModel.getSubunit() + " " + cartListModel.getUnit_option());
                qtn_value.setText("" + cartListModel.getProductQty());
                // The struck-through list price and the discount badge are both hidden when the
                // discount string is "0".
                price.setVisibility(cartListModel.getDiscount().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
                price.setText(getString(R.string.pricesymoble) + cartListModel.getPrice());
                price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemView.setTag(cartListModel);
                discount_per.setText(cartListModel.getDiscount() + " " + "% OFF");
                discount_per.setVisibility(!cartListModel.getDiscount().equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);
                Glide.with(activity).load(cartListModel.getVariant_image())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_launcher).centerCrop())
                        .into(image);

                // The line total is discount price times quantity through getPriceWithQty, e.g.
                // "40" and "2" give "80"; selling_price shows the unit discount price.
                item_price.setText(getString(R.string.pricesymoble) + getPriceWithQty(cartListModel.getDiscount_price(), cartListModel.getProductQty()));
                selling_price.setText(getString(R.string.pricesymoble) + cartListModel.getDiscount_price());

                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addToCart(true, position);
                    }
                });
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addToCart(false, position);
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteItem(position);

                    }
                });
            }
        }

    }

    /**
     * Returns the product formatted as the totals are, e.g. "40.0" times "3" gives "120" and
     * "1.1" times "3" gives "3.3".
     */
    public static String getPriceWithQty(String price, String Qty) {
        // A non-numeric price or quantity throws NumberFormatException.
        Double priceValue = Double.parseDouble(price);
        Integer qtyVal = Integer.parseInt(Qty);
        return new DecimalFormat("##.##").format(priceValue * qtyVal);
    }

}
