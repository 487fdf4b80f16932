/*
 * Shows one product and lets the user pick a variant, change its cart quantity and toggle its
 * wishlist state. onCreate reads the argument model and injects the presenter. initComponents
 * binds the views and requests the details, and showResponse replaces productModel and calls
 * setData. User actions change productModel in place first, redraw through setData at once and
 * then send the request. The cart reply only closes the progress dialog, and the wishlist replies
 * do nothing. productModel is the single state that setData draws, and its selected-variant index
 * picks which variant the price, unit, stock and stepper show.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.adapter.SliderProductDetails;
import com.norbenex.store.dialog.DialogFragmentSelectGram1;
import com.norbenex.store.model.addtocart.AddToCartResponseModel;
import com.norbenex.store.model.product.ProductMainModel;
import com.norbenex.store.model.product.ProductResultModel;
import com.norbenex.store.model.product.VariantListModel;
import com.norbenex.store.model.product.slider.ProductSliderMainModel;
import com.norbenex.store.model.wishlist.WishMainModel;
import com.norbenex.store.mvp.product.DaggerProductScreenComponent;
import com.norbenex.store.mvp.product.ProductScreen;
import com.norbenex.store.mvp.product.ProductScreenModule;
import com.norbenex.store.mvp.product.ProductScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.WsConstants;
import com.smarteist.autoimageslider.SliderView;

import java.util.Collections;

import javax.inject.Inject;

/**
 * One product: image slider, price of the selected variant, variant picker, cart stepper and
 * wishlist heart. The argument model may hold only the product id, so the details are always
 * loaded from the server.
 */
public class ProductDetailsFragment extends BaseFragment implements ProductScreen.View {
    /**
     * Injected by setupDagger inside onCreate, before onCreateView makes the first request.
     */
    @Inject
    ProductScreenPresenter mainPresenter;
    private Activity activity;
    /**
     * Starts as the argument model, whose product id drives the first fetch, and is replaced as a
     * whole by the server copy in showResponse.
     */
    private ProductResultModel productModel;
    /**
     * Used as the toolbar title, so it is empty when the caller passed no name.
     */
    private String cateGoryName = "";
    private SliderProductDetails sliderAdapter;
    private TextView tvName, tvPrice, tvMrp, tvDiscount, tvUnit, tvOutOfStock, tvAdd, tvMinus, tvQty, tvPlus, tvDescription;
    private LinearLayout llCart;
    private ImageView ivLike;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setupDagger();
        Bundle bundle = getArguments();
        if (bundle != null) {
            productModel = bundle.getParcelable(activity.getString(R.string.bdl_model));
            // The wishlist passes no category name.
            cateGoryName = bundle.getString(activity.getString(R.string.bdl_cateName), "");
        }
    }

    private void setupDagger() {
        DaggerProductScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .productScreenModule(new ProductScreenModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        initComponents(view);
        initToolbar();
        return view;
    }

    @Override
    public void initComponents(View view) {
        SliderView sliderView = view.findViewById(R.id.fragment_productdetails_slider);
        tvName = view.findViewById(R.id.fragment_productdetails_tvName);
        ivLike = view.findViewById(R.id.fragment_productdetails_ivLike);
        tvPrice = view.findViewById(R.id.fragment_productdetails_tvPrice);
        tvMrp = view.findViewById(R.id.fragment_productdetails_tvMrp);
        tvDiscount = view.findViewById(R.id.fragment_productdetails_tvDiscount);
        tvUnit = view.findViewById(R.id.fragment_productdetails_tvUnit);
        tvOutOfStock = view.findViewById(R.id.fragment_productdetails_tvOutOfStock);
        tvAdd = view.findViewById(R.id.fragment_productdetails_tvAdd);
        llCart = view.findViewById(R.id.fragment_productdetails_llCart);
        tvMinus = view.findViewById(R.id.fragment_productdetails_tvMinus);
        tvQty = view.findViewById(R.id.fragment_productdetails_tvQty);
        tvPlus = view.findViewById(R.id.fragment_productdetails_tvPlus);
        tvDescription = view.findViewById(R.id.fragment_productdetails_tvDescription);
        sliderAdapter = new SliderProductDetails(activity);
        sliderView.setSliderAdapter(sliderAdapter);
        // OR-ing the strike-through flag keeps the paint flags the view already had.
        tvMrp.setPaintFlags(tvMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ivLike.setOnClickListener(this);
        tvUnit.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvMinus.setOnClickListener(this);
        tvPlus.setOnClickListener(this);
        getProductDetails();
    }

    private void getProductDetails() {
        if (Utils.isOnline(activity, true)) {
            // The dialog shown here is closed by either showResponse or showError, whichever the
            // presenter calls.
            Utils.showProgressDialog(activity);
            mainPresenter.getProductDetails(MyApplication.getSavedUserId(), MyApplication.getLangId(), productModel.getProduct_id());
        }
    }

    public void initToolbar() {
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar(cateGoryName, false, true, false, true);
        ((HomeActivity) activity).getIvCart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.addNextFragment(activity, new CartListFragment(), ProductDetailsFragment.this, true);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                // Left set, so the list behind this screen reloads as well.
                if (WsConstants.is_product_refress) {
                    getProductDetails();
                }
                initToolbar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Add and plus both add one; Add is only visible at quantity 0, so its first tap always
        // goes from 0 to 1.
        if (v == tvAdd || v == tvPlus) {
            addToCart(true);
        } else if (v == tvMinus) {
            addToCart(false);
        } else if (v == tvUnit) {
            openGramDailog();
        } else if (v == ivLike) {
            likeUnLike();
        }
    }

    /**
     * Same rule as the product list: the quantity changes locally first, and the badge moves only
     * on 0 to 1 and 1 to 0.
     */
    private void addToCart(boolean isPlus) {
        String mId = MyApplication.getSavedUserId();
        boolean islogin = MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_islogin), false);
        // Both a non-empty saved user id and the stored login flag are needed; otherwise the login
        // screen opens instead.
        if (!mId.isEmpty() && islogin) {
            if (Utils.isOnline(activity, true)) {
                // Works on the variant at the selected index, so the variant list must be non-null
                // with that index in range.
                VariantListModel variant = productModel.getVariantListModel().get(productModel.getSelecteVariant());
                int qty = Integer.parseInt(variant.getP_qty());
                if (isPlus) {
                    qty++;
                    // The cart badge moves only on the 0 to 1 and 1 to 0 steps. Example: "0" plus
                    // gives 1 and adds one to the badge, "2" plus gives 3 with no change, and "1"
                    // minus gives 0 and removes one.
                    if (qty == 1) {
                        Utils.addToCartCount(true, activity);
                    }
                } else if (qty > 0) {
                    qty--;
                    if (qty == 0) {
                        Utils.addToCartCount(false, activity);
                    }
                }
                // Written back before the request so setData shows the new count at once; the
                // server reply does not change it afterwards.
                variant.setP_qty("" + qty);
                // Tells other screens that product data changed; it also makes onHiddenChanged
                // refetch this product.
                WsConstants.is_product_refress = true;
                Utils.showProgressDialog(activity);
                // Sends the new total quantity for the variant, not a plus or minus step.
                mainPresenter.addToCart(productModel.getProduct_id(), "" + qty, mId, variant.getVariant_id());
                setData();
            } else {
                CustomToast.show(activity, getString(R.string.check_connection));
            }
        } else {
            Utils.addNextFragment(activity, new LoginSignUpFragment(), ProductDetailsFragment.this, false);
        }
    }

    private void likeUnLike() {
        String mId = MyApplication.getSavedUserId();
        boolean islogin = MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_islogin), false);
        if (!mId.isEmpty() && islogin) {
            if (Utils.isOnline(activity, true)) {
                // The wishlist state is the string "true" or "false"; it is flipped locally and
                // redrawn before the add or delete call, whose replies are not used.
                if ("true".equalsIgnoreCase(productModel.getWishlist())) {
                    productModel.setWishlist("false");
                    mainPresenter.deleteWishlist(productModel.getProduct_id(), mId);
                } else {
                    productModel.setWishlist("true");
                    mainPresenter.addToWishlist(productModel.getProduct_id(), mId);
                }
                setData();
            } else {
                CustomToast.show(activity, getString(R.string.check_connection));
            }
        } else {
            CustomToast.show(activity, "Please login after add to mart.");
            Utils.addNextFragment(activity, new LoginSignUpFragment(), ProductDetailsFragment.this, false);
        }
    }

    private void openGramDailog() {
        // The picker opens only when there is at least one variant; otherwise the tap does
        // nothing.
        if (productModel.getVariantListModel() != null && productModel.getVariantListModel().size() > 0) {
            DialogFragmentSelectGram1 dm = new DialogFragmentSelectGram1();
            Bundle bundle = new Bundle();
            bundle.putParcelable(activity.getString(R.string.bdl_model), productModel);
            dm.setArguments(bundle);
            // Its reply comes to onActivityResult with 999 as the request code.
            dm.setTargetFragment(ProductDetailsFragment.this, 999);
            dm.show(getFragmentManager(), activity.getString(R.string.select_gm));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The variant dialog answers with result code 999 and the product carrying the new index.
        if (requestCode == 999 && data != null) {
            ProductResultModel model = data.getParcelableExtra(activity.getString(R.string.bdl_model));
            // Only the chosen index is taken from the returned model; the rest of productModel
            // stays as it is.
            productModel.setSelecteVariant(model.getSelecteVariant());
            setData();
        }
    }

    private void setData() {
        tvName.setText(productModel.getProduct_name());
        tvDescription.setText(productModel.getProduct_description());
        ivLike.setImageResource("true".equalsIgnoreCase(productModel.getWishlist()) ? R.drawable.ic_fav_select : R.drawable.ic_fav_unselect);
        // The price, stock and cart views change only when variants exist, so a product with none
        // keeps the values the layout already shows.
        if (productModel.getVariantListModel() != null && productModel.getVariantListModel().size() > 0) {
            VariantListModel variant = productModel.getVariantListModel().get(productModel.getSelecteVariant());
            // Joined with no space. Example: subunit "500" and option "g" show "500g".
            tvUnit.setText(variant.getSubunit() + variant.getUnit_option());
            tvPrice.setText(getString(R.string.pricesymoble) + variant.getDiscount_price());
            tvMrp.setText(getString(R.string.pricesymoble) + variant.getPrice());
            tvDiscount.setText(variant.getDiscount() + "% OFF");
            // Example: discount "15" shows the struck price and "15% OFF"; "0" or an empty value
            // hides both views.
            boolean isDiscount = !variant.getDiscount().isEmpty() && !variant.getDiscount().equalsIgnoreCase("0");
            tvMrp.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
            tvDiscount.setVisibility(isDiscount ? View.VISIBLE : View.GONE);
            tvQty.setText(variant.getP_qty());
            // Exactly one of three states is shown. Example: stock "0" shows only out of stock;
            // stock "12" with quantity "0" shows Add; stock "12" with quantity "2" shows the
            // stepper.
            boolean isOutOfStock = variant.getTotal_qty().isEmpty() || variant.getTotal_qty().equalsIgnoreCase("0");
            boolean isInCart = !variant.getP_qty().equalsIgnoreCase("0");
            tvOutOfStock.setVisibility(isOutOfStock ? View.VISIBLE : View.GONE);
            tvAdd.setVisibility(!isOutOfStock && !isInCart ? View.VISIBLE : View.GONE);
            llCart.setVisibility(!isOutOfStock && isInCart ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showResponse(ProductMainModel model) {
        Utils.hideProgressDialog();
        if (model.getStatus() == 1 && model.getDetails() != null && model.getDetails().size() > 0) {
            // Only the first entry of details is used; any others are ignored.
            productModel = model.getDetails().get(0);
            // Sorted as the list and the variant dialog sort, so the dialog's index fits this list.
            if (productModel.getVariantListModel() != null) {
                // Sorts by total quantity, largest first. Example: stocks 0, 8 and 3 become 8, 3,
                // 0, and the selected index then points into that order.
                Collections.sort(productModel.getVariantListModel(), (lhs, rhs) -> Integer.compare(rhs.getTotalQtyValue(), lhs.getTotalQtyValue()));
            }
            if (productModel.getProduct_images() != null) {
                // With a null image list the slider keeps whatever it showed before.
                sliderAdapter.update(productModel.getProduct_images());
            }
            setData();
        } else {
            CustomToast.show(activity, "No product found.");
        }
    }

    @Override
    public void showWishlistResponse(ProductMainModel model) {

    }

    @Override
    public void showResponseAddToCart(AddToCartResponseModel model) {
        // Closes the dialog from addToCart; the quantity shown stays the local one set before the
        // request.
        Utils.hideProgressDialog();
    }

    @Override
    public void showResponseAddToWishlist(WishMainModel model) {

    }

    @Override
    public void showResponseDeleteWishlist(WishMainModel model) {

    }

    @Override
    public void showResponseProductSliderlist(ProductSliderMainModel model) {

    }

    @Override
    public void showError(String message) {
        // Shared failure path for every request, so it closes whichever progress dialog is open.
        Utils.hideProgressDialog();
        CustomToast.show(activity, message);
    }
}
