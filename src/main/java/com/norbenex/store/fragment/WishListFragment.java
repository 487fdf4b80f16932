/*
 * Shows the logged-in customer's wish list in a RecyclerView and lets them change cart quantities,
 * remove items, pick a variant, and open the cart or product details. Dagger injects a presenter
 * in onCreate. onCreateView builds the list and asks the presenter for the wish list, and the
 * presenter answers through the ProductScreen.View callbacks, which redraw the adapter from
 * productResultModelArrayList. Row actions store the row index in position or gramPos before the
 * asynchronous call, and the matching callback reads that index back, so only one such request per
 * field should be pending at a time. Progress dialogs shown before requests are hidden in the
 * response or error callbacks.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.adapter.ProductListAdapter;
import com.norbenex.store.adapter.WishListAdapter;
import com.norbenex.store.dialog.DialogFragmentSelectGram1;
import com.norbenex.store.model.addtocart.AddToCartResponseModel;
import com.norbenex.store.model.product.ProductMainModel;
import com.norbenex.store.model.product.ProductResultModel;
import com.norbenex.store.model.product.VariantListModel;
import com.norbenex.store.model.product.slider.ProductSliderMainModel;
import com.norbenex.store.model.wishlist.WishMainModel;
import com.norbenex.store.mvp.product.DaggerProductScreenComponent;
import com.norbenex.store.mvp.product.ProductScreen;
import com.norbenex.store.mvp.product.ProductScreenComponent;
import com.norbenex.store.mvp.product.ProductScreenModule;
import com.norbenex.store.mvp.product.ProductScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WishListFragment extends BaseFragment implements WishListAdapter.OnItemClickListener, ProductListAdapter.RowActions, ProductScreen.View {

    private RecyclerView rvProductList;
    private WishListAdapter productListAdapter;
    private Activity activity;
    /**
     * Backing list for the adapter. showWishlistResponse replaces it wholesale, and the cart,
     * delete and variant handlers index it by row position.
     */
    private List<ProductResultModel> productResultModelArrayList;
    private MenuItem item;
    /**
     * Row index of the pending wishlist delete, set by likeUnLike and read by
     * showResponseDeleteWishlist; it stays -1 until a delete is started.
     */
    private int position = -1;
    /**
     * Row index whose variant dialog is open, read back in onActivityResult when the dialog
     * returns.
     */
    private  int gramPos = 0;

    //inject presenter
    @Inject
    ProductScreenPresenter mainPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Injection has to happen here, before onCreateView, because initComponents immediately
        // calls the presenter through getProductList.
        setupDagger();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wishlist, container, false);
        initComponents(v);
        setHasOptionsMenu(true);
        initToolbar();
        return v;
    }

    @Override
    public void initComponents(View view) {
        // The adapter starts with an empty list and is filled later by addData when the wish list
        // response arrives.
        productResultModelArrayList = new ArrayList<>();
        rvProductList = view.findViewById(R.id.fragment_productlist_rvProductList);
        rvProductList.setLayoutManager(new LinearLayoutManager(activity));
        productListAdapter = new WishListAdapter(activity, productResultModelArrayList, this);
        rvProductList.setAdapter(productListAdapter);
        productListAdapter.setOnItemClickListener(this);
        getProductList();
    }

    /**
     * Requests the wish list only when the device is online and the stored login flag is true;
     * otherwise the list stays empty. The language falls back to "en" when none is stored.
     */
    private void getProductList() {
        System.out.println("mainPresenter " + mainPresenter);
        if (Utils.isOnline(activity, true)) {
            boolean loginSuccess = MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_islogin), false);
            if(loginSuccess) {
                String customerId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
                String languageId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_languageId), "en");
                mainPresenter.getWishList(customerId, languageId);
            }
        }

    }

    /**
     * Builds the component from the application's network component, passes this fragment as the
     * view, and injects mainPresenter. The application context must be a MyApplication or the cast
     * throws.
     */
    private void setupDagger() {
        ProductScreenComponent productScreenComponent = DaggerProductScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .productScreenModule(new ProductScreenModule(this))
                .build();
        productScreenComponent.inject(this);
    }

    /**
     * Marks this as the current fragment, sets the title to my_wishlist, and wires the activity's
     * cart icon to push CartListFragment. The activity must be a HomeActivity.
     */
    public void initToolbar() {
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.my_wishlist), false, true, false, true);
        ((HomeActivity) activity).getIvCart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartListFragment cartListFragment = new CartListFragment();
                Utils.addNextFragment(activity, cartListFragment, WishListFragment.this, true);
            }
        });

    }


    /**
     * Turns the left menu item into a cart button. Unlike the toolbar icon, it hides the keyboard,
     * sets this fragment as the target with request code 222, and passes false to addNextFragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater infalter) {
        super.onCreateOptionsMenu(menu, infalter);
        item = menu.findItem(R.id.menu_left);
        item.setVisible(true);
        item.setIcon(R.drawable.cart);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Utils.hideKeyboard(activity);
                CartListFragment cartListFragment = new CartListFragment();
                cartListFragment.setTargetFragment(WishListFragment.this, 222);
                Utils.addNextFragment(activity, cartListFragment, WishListFragment.this, false);
                return true;
            }
        });

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the toolbar whenever the fragment becomes visible again, because another
        // fragment may have changed the shared toolbar meanwhile. Any exception from it is
        // ignored.
        if (!hidden) {
            try {
                initToolbar();
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onItemClick(View view, ProductResultModel productResultModel) {
        ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
        Bundle bundle = new Bundle();
        // The tapped row's model is handed to the details screen as a parcelable under the
        // bdl_model key.
        bundle.putParcelable(activity.getString(R.string.bdl_model), productResultModel);
        productDetailsFragment.setArguments(bundle);
        Utils.addNextFragment(activity, productDetailsFragment, this, false);
    }

    /**
     * Changes the quantity of the row's selected variant locally, then sends the new absolute
     * quantity to the server. Example: stored "2" with increase gives 3 and sends "3"; decrease
     * from "1" gives 0, lowers the cart count and sends "0"; a stored value below 1 is reset to
     * "0" and sent unchanged. A blank customer id opens the login screen instead.
     */
    public void addToCart(boolean isIncressQty, int position) {

        String customerId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        if (!customerId.isEmpty()) {
            if (Utils.isOnline(activity, true)) {
                Utils.showProgressDialog(this.getActivity());
                // variantListModel is the same object the repeated lookups below update, so
                // getVariant_id later reads the selected variant.
                VariantListModel variantListModel = productResultModelArrayList.get(position).getVariantListModel().get(productResultModelArrayList.get(position).getSelecteVariant());
                // p_qty is stored as a string, so a non-numeric value throws NumberFormatException
                // here.
                int qty = Integer.parseInt(variantListModel.getP_qty());
                if (isIncressQty) {
                    qty++;
                    productResultModelArrayList.get(position).getVariantListModel().get(productResultModelArrayList.get(position).getSelecteVariant()).setP_qty("" + qty);
                    // The cart count is raised only on the 0-to-1 step, and lowered only on the
                    // 1-to-0 step in the decrease branch.
                    if (qty == 1) Utils.addToCartCount(true, activity);
                    addToCartlist(productResultModelArrayList.get(position).getProduct_id(), "" + qty, customerId, variantListModel.getVariant_id(), position);
                } else {
                    if (qty < 1) {
                        productResultModelArrayList.get(position).getVariantListModel().get(productResultModelArrayList.get(position).getSelecteVariant()).setP_qty("0");
                    } else {
                        qty--;
                        productResultModelArrayList.get(position).getVariantListModel().get(productResultModelArrayList.get(position).getSelecteVariant()).setP_qty("" + qty);
                        if (qty == 0) Utils.addToCartCount(false, activity);
                    }
                    addToCartlist(productResultModelArrayList.get(position).getProduct_id(), "" + qty, customerId, variantListModel.getVariant_id(), position);
                }
            }
        } else {
            LoginSignUpFragment loginSignUpFragment = new LoginSignUpFragment();
            Utils.addNextFragment(activity, loginSignUpFragment, this, false);
        }

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Asks the server to remove the row's product from the wishlist. It records the row index so
     * showResponseDeleteWishlist can drop that same row once the server confirms.
     */
    public void likeUnLike(int position) {
        String customerId = MyApplication.getmInstance().getSharedPreferences()
                .getString(getString(R.string.preferances_userID), "");
        if(Utils.isOnline(activity,true)) {
            this.position = position;
            Utils.showProgressDialog(getActivity());
             mainPresenter.deleteWishlist(productResultModelArrayList.get(position).getProduct_id() + "", customerId);
        }
    }

    @Override
    public void showResponse(ProductMainModel productMainModel) {

    }

    @Override
    public void showWishlistResponse(ProductMainModel productMainModel) {
        // On status 1 with non-null details, the server's list replaces the backing list, so later
        // index lookups match what the adapter shows.
        if (productMainModel.getStatus() == 1) {
            if (productMainModel.getDetails() != null) {
                productResultModelArrayList = productMainModel.getDetails();
                productListAdapter.addData(productResultModelArrayList);
            }
        }
    }
    @Override
    public void showResponseProductSliderlist(ProductSliderMainModel productMainModel) {

    }

    @Override
    public void showResponseAddToCart(AddToCartResponseModel model) {
        Utils.hideProgressDialog();
        // Only status 1 refreshes the adapter with the quantities that addToCart already changed
        // locally.
        if (model.getStatus() == 1) {
            productListAdapter.addData(productResultModelArrayList);
        }
    }

    @Override
    public void showResponseAddToWishlist(WishMainModel model) {

        int status = model.getStatus();
    }

    @Override
    public void showResponseDeleteWishlist(WishMainModel model) {
        Utils.hideProgressDialog();
        int status = model.getStatus();
        if (status == 1) {
            // Removes the row recorded by likeUnLike; removing by int index shifts every later row
            // up by one.
            productResultModelArrayList.remove(position);
            productListAdapter.addData(productResultModelArrayList);
        } else {
            CustomToast.show(getActivity(), model.getMsg());
        }

    }

    /**
     * Checks connectivity again and shows the check_connection toast when offline. Otherwise it
     * hands the request to the presenter, whose result arrives in showResponseAddToCart.
     */
    private void addToCartlist(String productId, String productQty, String customerId, String varientId, int position) {
        if (Utils.isOnline(activity, true)) {
            mainPresenter.addToCart(productId, productQty, customerId, varientId);
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }

    /**
     * Only hides the progress dialog; no message is shown and the list is left as it was.
     */
    @Override
    public void showError(String errorMsg) {
        Utils.hideProgressDialog();
    }



    /**
     * Opens the variant selection dialog with row gramPos's model, targeting this fragment with
     * request code 999 so the choice comes back through onActivityResult. An empty variant list
     * opens nothing.
     */
    public void openGramDailog(ArrayList<VariantListModel> variantListModelList, int gramPos, int selectedVariant) {
            this.gramPos = gramPos;
            if (variantListModelList.size() > 0) {
                DialogFragmentSelectGram1 selectGramDialog = new DialogFragmentSelectGram1();
                Bundle bundle = new Bundle();
                bundle.putParcelable(activity.getString(R.string.bdl_model), productResultModelArrayList.get(this.gramPos));
                selectGramDialog.setArguments(bundle);
                selectGramDialog.setTargetFragment(this, 999);
                selectGramDialog.show(getFragmentManager(), activity.getString(R.string.select_gm));
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the gram selection dialog
        if (requestCode == 999) {
            // data must be non-null and carry the model under bdl_model; only its selected variant
            // index is copied onto the stored row.
            ProductResultModel productResultModel = data.getParcelableExtra(activity.getString(R.string.bdl_model));
            productResultModelArrayList.get(gramPos).setSelecteVariant(productResultModel.getSelecteVariant());
            productListAdapter.addData(productResultModelArrayList);
        }
    }
}
