/*
 * Shows a product list for one subcategory or for a fixed listing, loaded through an injected
 * presenter, and lets the user change cart quantities, toggle wishlist marks and pick a variant on
 * each row. onCreate reads the category id, category name and subcategory id from the arguments
 * and injects the presenter. onCreateView then builds the adapter behind a shimmer skeleton and
 * asks the presenter for data, choosing the call by category name. The presenter answers through
 * the ProductScreen.View callbacks, which replace the skeleton with rows, an empty view or an
 * error. Row actions use adapter positions as indexes into productResultModelArrayList, and the
 * static WsConstants.is_product_refress flag together with isCart decides what refreshes when the
 * fragment is shown again.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.adapter.ProductListAdapter;
import com.norbenex.store.dialog.DialogFragmentSelectGram1;
import com.norbenex.store.dialog.DialogFragmnetFiltter;
import com.norbenex.store.model.addtocart.AddToCartResponseModel;
import com.norbenex.store.model.product.ProductMainModel;
import com.norbenex.store.model.product.ProductResultModel;
import com.norbenex.store.model.product.VariantListModel;
import com.norbenex.store.model.product.slider.ProductSliderMainModel;
import com.norbenex.store.model.subcategory.SubCategoryDetail;
import com.norbenex.store.model.wishlist.WishMainModel;
import com.norbenex.store.mvp.product.DaggerProductScreenComponent;
import com.norbenex.store.mvp.product.ProductScreen;
import com.norbenex.store.mvp.product.ProductScreenModule;
import com.norbenex.store.mvp.product.ProductScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListFragment extends BaseFragment implements ProductListAdapter.OnItemClickListener, ProductListAdapter.RowActions, ProductScreen.View {
    /**
     * Filled from the arguments in onCreate; cateGoryName titles the toolbar and also chooses
     * which presenter request getProductList sends.
     */
    private String cateGoryId = "", cateGoryName = "", subcateId = "", subcateTempId = "";
    private TextView tvCategoryName;
    private Bundle bundle;
    private RecyclerView rvProductList;
    private SkeletonScreen skeletonProduct;

    /**
     * Set by setupDagger during onCreate; every load, cart and wishlist request goes through it,
     * and the results come back through the ProductScreen.View methods below.
     */
    @Inject
    ProductScreenPresenter mainPresenter;
    private Activity activity;
    private ProductListAdapter productListAdapter;
    /**
     * Starts empty in initComponents and is replaced by the response list in showResponse;
     * addToCart, likeUnLike and openGramDailog use the positions the adapter passes them as
     * indexes into it.
     */
    private List<ProductResultModel> productResultModelArrayList;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout rlFilter;
    private ImageView ivFilter;
    private MenuItem item;
    /**
     * Row whose wishlist change is waiting for a reply, or -1 for none; likeUnLike sets it and the
     * wishlist responses reset it.
     */
    private int position = -1;
    /**
     * Row whose variant dialog is open; onActivityResult writes the chosen variant back at this
     * index.
     */
    private int gramPos = 0;
    /**
     * The tab's parent (none when opened from search); onHiddenChanged calls it when returning
     * from the cart.
     */
    private SubcategoryFragment mainFragment;
    private FragmentActivity myContext;
    /**
     * Request code for the speech recognizer; the variant dialog uses 999, so onActivityResult can
     * tell the two results apart.
     */
    private final int REQ_CODE_SPEECH_INPUT = 1000;
    private ArrayList<SubCategoryDetail> subCategoryDetails;
    /**
     * Read in getProductList with "en" as the default, and reused by the voice search in
     * onActivityResult.
     */
    private String lngId;
    private boolean isCart = false;

    /**
     * Builds the fragment for the subcategory at index; only that subcategory's id, cateId and
     * cat_name go into the arguments, under keys read from string resources that onCreate reads
     * back. The parent is kept in a field rather than the bundle, so it is null in any instance
     * not built here. An index outside the list throws from get.
     */
    public static Fragment getInstance(final int index, final ArrayList<SubCategoryDetail> subCategoryDetails, final String cateId, final Context context, final SubcategoryFragment mainFragment, final String cat_name) {
        Bundle bundle = new Bundle();
        ProductListFragment f = new ProductListFragment();
        f.mainFragment = mainFragment;
        bundle.putString(context.getString(R.string.bdl_cateID), cateId);
        bundle.putString(context.getString(R.string.bdl_cateName), cat_name);
        bundle.putString(context.getString(R.string.bdl_subcateid), subCategoryDetails.get(index).getSubcategory_id());
        f.setArguments(bundle);
        return f;
    }


    /**
     * setupDagger has to run here because onCreateView calls the presenter at once through
     * initComponents. Without arguments the fragment pops the back stack and shows a toast, and
     * the string fields keep their empty defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setupDagger();
        bundle = getArguments();
        if (bundle != null) {
            Log.d("ProductListFragment", "postion==" + bundle.getString("postion"));
            cateGoryId = bundle.getString(activity.getString(R.string.bdl_cateID));
            subcateId = bundle.getString(activity.getString(R.string.bdl_subcateid));
            cateGoryName = bundle.getString(activity.getString(R.string.bdl_cateName));
        } else {
            getFragmentManager().popBackStack();
            CustomToast.show(getActivity(), "No product found.");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        // Lets onCreateOptionsMenu add the cart item. The first load starts in initComponents,
        // before the toolbar is set up.
        setHasOptionsMenu(true);
        initComponents(view);
        initToolbar();
        return view;
    }

    /**
     * The list must exist before the adapter is built around it, and the adapter and skeleton must
     * be in place before getProductList, whose response hides the skeleton and fills the adapter.
     */
    @Override
    public void initComponents(@NonNull final View view) {
        productResultModelArrayList = new ArrayList<>();
        rvProductList = view.findViewById(R.id.fragment_productlist_rvProductList);
        ivFilter = view.findViewById(R.id.fragment_productlist_ivFilter);
        rlFilter = view.findViewById(R.id.fragment_productlist_rlFilter);
        tvCategoryName = view.findViewById(R.id.fragment_productlist_tvBest);
        ivFilter.setOnClickListener(this);
        // Concatenating with an empty string shows a null name as the text "null" instead of
        // throwing.
        tvCategoryName.setText("" + cateGoryName);
        setUpAdapterWithSkeletonView();
        getProductList();
    }

    /**
     * The skeleton wraps the real adapter and shows shimmering placeholder rows until showResponse
     * calls hide, after which the adapter's own rows appear.
     */
    private void setUpAdapterWithSkeletonView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvProductList.setLayoutManager(mLayoutManager);
        System.out.println("productResultModelArrayList " + productResultModelArrayList.size());
        productListAdapter = new ProductListAdapter(activity, productResultModelArrayList, this);
        rvProductList.setAdapter(productListAdapter);
        productListAdapter.setOnItemClickListener(this);
        skeletonProduct = Skeleton.bind(rvProductList)
                .adapter(productListAdapter)
                .load(R.layout.item_skeleton_product)
                .shimmer(true)
                .show();
    }


    /**
     * Matches cateGoryName against localized labels, ignoring case: the all, whats_new and popular
     * labels go to getWhatsNewProductList, top_sallers goes to getPopulerProductList,
     * search_history goes to a search, and any other name goes to the category and subcategory
     * listing. Offline, the no-internet placeholder replaces the list and no request is sent.
     */
    private void getProductList() {
        if (Utils.isOnline(activity, true)) {
            // A missing user id is sent as an empty string.
            String mId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
            lngId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_languageId), "en");
            if (cateGoryName.equalsIgnoreCase(activity.getString(R.string.all))) {
                mainPresenter.getWhatsNewProductList(mId, lngId);
            } else if (cateGoryName.equalsIgnoreCase(activity.getString(R.string.top_sallers))) {
                mainPresenter.getPopulerProductList(mId, lngId);
            } else if (cateGoryName.equalsIgnoreCase(activity.getString(R.string.whats_new))) {
                mainPresenter.getWhatsNewProductList(mId, lngId);
            } else if (cateGoryName.equalsIgnoreCase(activity.getString(R.string.popular))) {
                mainPresenter.getWhatsNewProductList(mId, lngId);
            } else if (cateGoryName.equalsIgnoreCase(activity.getString(R.string.search_history))) {
                // For this listing, cateGoryId carries the search text.
                mainPresenter.getSearchProductList(mId, lngId, cateGoryId);
            } else {
                mainPresenter.getProductList(mId, lngId, cateGoryId, subcateId);
            }
        } else {
            noInternet();
        }
    }

    /**
     * Binds a skeleton with no adapter and no shimmer, so only the no-internet layout shows until
     * a later load rebinds the view.
     */
    private void noInternet() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvProductList.setLayoutManager(mLayoutManager);
        skeletonProduct = Skeleton.bind(rvProductList)
                .load(R.layout.item_skeleton_internet)
                .shimmer(false)
                .show();
    }

    /**
     * Uses the same placeholder technique with the empty-product layout. It is called when the
     * response has a status other than 1 or no rows, and after any error.
     */
    private void emptyData() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvProductList.setLayoutManager(mLayoutManager);
        skeletonProduct = Skeleton.bind(rvProductList)
                .load(R.layout.empty_product)
                .shimmer(false)
                .show();
    }


    /**
     * Builds the component from the application's network component and a module that holds this
     * view, then fills mainPresenter. The application context is cast to MyApplication, so this
     * needs the activity that onCreate stores first.
     */
    private void setupDagger() {
        DaggerProductScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .productScreenModule(new ProductScreenModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Stores this fragment in Utils.curFragment and titles the toolbar with the wishlist label
     * when a target fragment is set, otherwise with the category name; the filter row is hidden
     * either way. It puts this fragment's listener on the activity's shared cart icon each time it
     * runs.
     */
    public void initToolbar() {
        Utils.curFragment = this;
        if (getTargetFragment() != null) {
            rlFilter.setVisibility(View.GONE);
            ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.my_wishlist), false, true, false, true);
        } else {
            rlFilter.setVisibility(View.GONE);
            ((HomeActivity) activity).setUpToolbar(cateGoryName, false, true, false, true);
        }
        ((HomeActivity) activity).getIvCart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags that the cart was opened from here, so the next unhide refreshes the
                // parent pager, or this list when it was opened from search and has no parent.
                isCart = true;
                CartListFragment mFragment = new CartListFragment();
                Bundle bundle = new Bundle();
                // The category name goes along to the cart screen.
                bundle.putString(activity.getString(R.string.bdl_cateName), cateGoryName);
                mFragment.setArguments(bundle);
                Utils.addNextFragment(activity, mFragment, ProductListFragment.this, true);
            }
        });


    }

    /**
     * Shows the shared left menu item as a cart icon. Unlike the toolbar icon, this path hides the
     * keyboard, sends no category name and leaves isCart unset, so coming back from it reloads
     * this list instead of the parent pager.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        item = menu.findItem(R.id.menu_left);
        item.setVisible(true);
        item.setIcon(R.drawable.cart);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Utils.hideKeyboard(activity);
                CartListFragment cartLIstF = new CartListFragment();
                Utils.addNextFragment(activity, cartLIstF, ProductListFragment.this, false);

                return true;
            }
        });

    }

    /**
     * On being shown again, the static flag is cleared before anything else, so one refresh
     * request is handled once. A set isCart with a parent refreshes the whole pager; otherwise
     * this list reloads and the free-delivery banner is recomputed. Any exception in this block is
     * caught and dropped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                if (WsConstants.is_product_refress) {
                    WsConstants.is_product_refress = false;
                    if (isCart && mainFragment != null) {
                        mainFragment.pagerRefresh();
                        isCart = false;
                    } else {
                        getProductList();
                        get_cart_amount(getActivity());
                    }

                }
                // Runs on every unhide, refreshed or not, to restore the title and the cart icon
                // listener.
                initToolbar();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes the row's model as a parcelable together with the category name. Clearing isCart
     * means that coming back from details reloads only this list.
     */
    @Override
    public void onItemClick(View view, ProductResultModel model) {
        isCart = false;
        ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(activity.getString(R.string.bdl_model), model);
        bundle.putString(activity.getString(R.string.bdl_cateName), cateGoryName);
        productDetailsFragment.setArguments(bundle);
        Utils.addNextFragment(activity, productDetailsFragment, ProductListFragment.this, false);
    }

    /**
     * Changes the selected variant's quantity by one locally, then sends the new total quantity,
     * not the change, to the server. A user with an empty id or a false login flag is sent to the
     * login screen instead. Utils.addToCartCount is called only when a quantity goes from 0 to 1
     * or from 1 to 0. p_qty must parse as an integer, or parseInt throws.
     */
    public void addToCart(boolean isPlus, int position) {
        String mId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        boolean islogin = MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_islogin), false);

        if (mId != null && !mId.isEmpty() && islogin) {
            if (Utils.isOnline(activity, true)) {
                // The quantity belongs to the variant given by getSelecteVariant, so plus and
                // minus act on whichever variant was last chosen for the row.
                VariantListModel variantListModel = productResultModelArrayList.get(position).getVariantListModel().get(productResultModelArrayList.get(position).getSelecteVariant());
                int selectedVariantQty = Integer.parseInt(variantListModel.getP_qty());
                if (isPlus) {
                    selectedVariantQty++;
                    productResultModelArrayList.get(position).getVariantListModel().get(productResultModelArrayList.get(position).getSelecteVariant()).setP_qty("" + selectedVariantQty);
                    // Example: qty 0 becomes 1, the badge goes up and "1" is sent; qty 4 becomes 5
                    // and only "5" is sent.
                    if (selectedVariantQty == 1) {
                        Utils.addToCartCount(true, activity);
                    }
                    // Only the plus path shows a progress dialog; showResponseAddToCart or
                    // showError hides it.
                    Utils.showProgressDialog(getActivity());
                    addToCartlist(productResultModelArrayList.get(position).getProduct_id(), "" + selectedVariantQty, mId, variantListModel.getVariant_id(), position);
                } else {
                    // Minus at 0 keeps 0 and still sends 0, the badge unchanged. Example: qty 2
                    // becomes 1 and "1" is sent; qty 1 becomes 0, the badge drops and "0" is sent.
                    if (selectedVariantQty < 1)
                        productResultModelArrayList.get(position).getVariantListModel().get(productResultModelArrayList.get(position).getSelecteVariant()).setP_qty("0");
                    else {
                        productResultModelArrayList.get(position).getVariantListModel().get(productResultModelArrayList.get(position).getSelecteVariant()).setP_qty("" + --selectedVariantQty);
                        if (selectedVariantQty == 0) {
                            Utils.addToCartCount(false, activity);
                        }
                    }
                    addToCartlist(productResultModelArrayList.get(position).getProduct_id(), "" + selectedVariantQty, mId, variantListModel.getVariant_id(), position);
                }
            } else {
                CustomToast.show(getActivity(), getString(R.string.check_connection));
            }
        } else {
            LoginSignUpFragment loginSignUpFragment = new LoginSignUpFragment();
            Utils.addNextFragment(activity, loginSignUpFragment, ProductListFragment.this, false);
        }
    }

    /**
     * Keeps the host as a FragmentActivity so onClick can reach its support fragment manager; a
     * host of any other type throws ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handling runs first; only the filter icon is handled here, and its dialog
        // is shown through the activity's support manager.
        super.onClick(v);

        if (v == ivFilter) {
            DialogFragmnetFiltter dialogFragmnetFiltter = DialogFragmnetFiltter.newInstance();
            dialogFragmnetFiltter.show(myContext.getSupportFragmentManager(), activity.getString(R.string.lbl_filter));
        }
    }


    /**
     * Toggles the row's wishlist mark based on its string value, where "true" in any case means
     * marked. The row is stored in position so the response callbacks know a change is waiting.
     * Logged-out users get a toast and the login screen.
     */
    public void likeUnLike(int position) {
        this.position = position;
        String mId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        boolean islogin = MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_islogin), false);
        if (mId != null && !mId.isEmpty() && islogin) {
            if (productResultModelArrayList.get(position).getWishlist().equalsIgnoreCase("true")) {
                deleteWishlist("" + productResultModelArrayList.get(position).getProduct_id(), mId);
            } else {
                addWishlist("" + productResultModelArrayList.get(position).getProduct_id(), mId);
            }
        } else {
            CustomToast.show(getActivity(), "Please login after add to mart.");
            LoginSignUpFragment loginSignUpFragment = new LoginSignUpFragment();
            Utils.addNextFragment(activity, loginSignUpFragment, ProductListFragment.this, false);
        }
    }

    /**
     * Hides the skeleton and the progress dialog whatever the outcome. On status 1 with at least
     * one row, the response list replaces the fragment's list before it goes to the adapter, so
     * later row actions index the list that was just loaded. Status 1 with zero rows still shows
     * the empty view.
     */
    @Override
    public void showResponse(ProductMainModel model) {
        skeletonProduct.hide();
        Utils.hideProgressDialog();
        if (model.getStatus() == 1 && model.getDetails().size() > 0) {
            setupGriddata();
            productResultModelArrayList = model.getDetails();
            System.out.println("response " + model.getDetails());
            productListAdapter.addData(productResultModelArrayList);
            refressPage();
        } else {
            emptyData();
        }
    }

    /**
     * Posts a full notifyDataSetChanged 100 ms later on a Handler tied to the looper of the thread
     * that calls it.
     */
    private void refressPage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                productListAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Puts a new LinearLayoutManager on the view before rows are added, replacing the one that
     * noInternet or emptyData installed.
     */
    private void setupGriddata() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvProductList.setLayoutManager(mLayoutManager);

    }

    /**
     * Wishlist-listing results are ignored on this screen.
     */
    @Override
    public void showWishlistResponse(ProductMainModel model) {

    }

    /**
     * Quantities were already changed locally in addToCart, so on success the local list is simply
     * given to the adapter again. The banner is recomputed whatever the status.
     */
    @Override
    public void showResponseAddToCart(AddToCartResponseModel model) {
        Utils.hideProgressDialog();
        if (model.getStatus() == 1) {
            productListAdapter.addData(productResultModelArrayList);
        }
        get_cart_amount(getActivity());
    }

    // Shows how much more the cart needs to reach free delivery, on the tabs' banner (none yet when
    // the list is opened from search).
    public static void get_cart_amount(Context context) {
        // Returns early while the banner view is null. With no saved user both banner views are
        // hidden; otherwise the cart is requested with page_type alert and the banner is updated
        // from the response.
        String userId = MyApplication.getSavedUserId();
        if (SubcategoryFragment.delivery_alert == null) {
            return;
        } else if (userId.isEmpty()) {
            SubcategoryFragment.scooterImg.setVisibility(View.GONE);
            SubcategoryFragment.delivery_alert.setVisibility(View.GONE);
        } else {
            HashMap<String, String> objNameValue = new HashMap<>();
            objNameValue.put("user_id", userId);
            objNameValue.put("lng_id", MyApplication.getLangId());
            objNameValue.put("page_type", "alert");
            new VolleyRequest(context, WsConstants.BASE_URL + "api/cartview_api", objNameValue, new VolleyRequest.StringResponseListner() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jobj = new JSONObject(response);
                        if (jobj.getInt("status") == 1) {
                            // Only delivery_type 1 updates the banner; any other type returns and
                            // leaves it as it was.
                            if (jobj.getInt("delivery_type") != 1) {
                                return;
                            }
                            // Example: 2 items at 40.0 and 1 at 25.5 add up to 105.5; with
                            // after_delivery_free at 150.0, the gap of 44.5 is shown as 44 because
                            // intValue truncates.
                            Double total_amt = 0.0;
                            JSONArray jsonArrayDetails = jobj.getJSONArray("details");
                            for (int i = 0; i < jsonArrayDetails.length(); i++) {
                                JSONObject jsonObjectSub = jsonArrayDetails.getJSONObject(i);
                                total_amt = total_amt + (jsonObjectSub.getInt("product_qty") * jsonObjectSub.getDouble("discount_price"));

                            }
                            Double delivery_free_amt = jobj.getDouble("after_delivery_free");
                            if (total_amt < delivery_free_amt) {
                                Double sub_amt = delivery_free_amt - total_amt;
                                SubcategoryFragment.delivery_alert.setText(context.getString(R.string.pricesymoble) + sub_amt.intValue() + " away from free delivery");
                                SubcategoryFragment.scooterImg.setVisibility(View.VISIBLE);
                                SubcategoryFragment.delivery_alert.setVisibility(View.VISIBLE);
                                SubcategoryFragment.delivery_alert.setTextColor(context.getResources().getColor(R.color.red));
                            } else if (total_amt > delivery_free_amt) {
                                SubcategoryFragment.delivery_alert.setText("Yay! Free Delivery");
                                SubcategoryFragment.scooterImg.setVisibility(View.GONE);
                                SubcategoryFragment.delivery_alert.setVisibility(View.VISIBLE);
                                SubcategoryFragment.delivery_alert.setTextColor(context.getResources().getColor(R.color.green));
                            } else {
                                SubcategoryFragment.scooterImg.setVisibility(View.GONE);
                                SubcategoryFragment.delivery_alert.setVisibility(View.GONE);
                            }
                        } else {
                            SubcategoryFragment.scooterImg.setVisibility(View.GONE);
                            SubcategoryFragment.delivery_alert.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String message) {
                    // The tabs' screen may have been left while the request ran.
                    if (SubcategoryFragment.delivery_alert == null) {
                        return;
                    }
                    SubcategoryFragment.scooterImg.setVisibility(View.GONE);
                    SubcategoryFragment.delivery_alert.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * The mark was already flipped in addWishlist, so this only redraws again and clears the
     * waiting row, and only when the status is 1.
     */
    @Override
    public void showResponseAddToWishlist(WishMainModel model) {
        if (model.getStatus() == 1) {
            if (position != -1) {
                productListAdapter.notifyDataSetChanged();
                position = -1;
            }
        }
    }

    /**
     * Same as the add response; deleteWishlist already set the mark to false before the request.
     */
    @Override
    public void showResponseDeleteWishlist(WishMainModel model) {
        if (model.getStatus() == 1) {
            if (position != -1) {
                productListAdapter.notifyDataSetChanged();
                position = -1;
            }
        }
    }

    @Override
    public void showResponseProductSliderlist(ProductSliderMainModel model) {

    }


    /**
     * Checks the connection again before calling the presenter; its reply arrives in
     * showResponseAddToCart or showError.
     */
    private void addToCartlist(String product_id, String product_qty, String user_id, String variant_id, int adapter_postion) {
        if (Utils.isOnline(activity, true)) {
            mainPresenter.addToCart(product_id, product_qty, user_id, variant_id);
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }


    /**
     * Sets the mark and redraws before the server answers, so the row changes at once. It indexes
     * the list with the field position set by likeUnLike, not with a parameter.
     */
    private void deleteWishlist(String productId, String mId) {
        if (Utils.isOnline(activity, true)) {
            productResultModelArrayList.get(position).setWishlist("false");
            mainPresenter.deleteWishlist(productId, mId);
            productListAdapter.notifyDataSetChanged();
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }

    private void addWishlist(String productId, String mId) {
        if (Utils.isOnline(activity, true)) {
            productResultModelArrayList.get(position).setWishlist("true");
            mainPresenter.addToWishlist(productId, mId);
            productListAdapter.notifyDataSetChanged();
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }

    /**
     * Any presenter failure, including a failed cart or wishlist request, replaces the list with
     * the empty-product placeholder.
     */
    @Override
    public void showError(String message) {
        Utils.hideProgressDialog();
        Log.d("showResponse", "message==" + message);
        CustomToast.show(getActivity(), message);
        emptyData();
    }

    /**
     * Starts the system speech recognizer in free-form mode with the device locale; a device with
     * no recognizer throws ActivityNotFoundException, which is shown as a toast.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.start_speaking));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            CustomToast.show(getActivity(), a.getLocalizedMessage());
        }
    }

    /**
     * Two sources report here: speech input with REQ_CODE_SPEECH_INPUT on RESULT_OK, and the
     * variant dialog with code 999 on any other result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String mId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_SPEECH_INPUT && data != null) {
                // The first recognized result is written into the activity's search field and then
                // read back from it as the query.
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ((HomeActivity) activity).getEtSearch().setText(result.get(0));
                // Searches the recognized text.
                mainPresenter.getSearchProductList(mId, lngId, ((HomeActivity) activity).getEtSearch().getText().toString());
            }
        } else if (requestCode == 999) {
            // Variant picked in the gram selection dialog
            ProductResultModel productResultModel = data.getParcelableExtra(activity.getString(R.string.bdl_model));

            // Copies only the selected variant index into the row at gramPos, then gives the list
            // to the adapter again so the row shows the new variant.
            productResultModelArrayList.get(gramPos).setSelecteVariant(productResultModel.getSelecteVariant());
            productListAdapter.addData(productResultModelArrayList);


        }
    }

    public void openGramDailog(ArrayList<VariantListModel> variantListModels, int gramPos, int selectedVariant) {
        // The adapter passes the row position second, so that index is stored and chooses the
        // model sent to the dialog.
        this.gramPos = gramPos;
        // An empty variant list opens nothing. The dialog targets this fragment with code 999, so
        // its result comes back through onActivityResult with that request code.
        if (variantListModels.size() > 0) {
            DialogFragmentSelectGram1 dm = new DialogFragmentSelectGram1();
            Bundle bundle = new Bundle();
            bundle.putParcelable(activity.getString(R.string.bdl_model), productResultModelArrayList.get(this.gramPos));
            dm.setArguments(bundle);
            dm.setTargetFragment(ProductListFragment.this, 999);
            dm.show(getFragmentManager(), activity.getString(R.string.select_gm));
        }
    }
}
