/*
 * Builds a home screen out of one JSON response and keeps it up to date. initComponents sends the
 * slider/category request and then renders the last response saved in shared preferences. Each
 * successful response is saved under the same key and rendered again by setResponse. setResponse
 * splits the response into six arrays that feed two auto-cycling sliders and four
 * RecyclerViewAdapter instances, and it hides any section whose array is empty. Taps open other
 * fragments through Utils.addNextFragment. The plus and minus buttons on product rows post an
 * absolute quantity to the cart endpoint, and on success the new value is written back into that
 * row's JSON and the product lists are redrawn.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.model.product.ProductResultModel;
import com.norbenex.store.model.search.SearchModelDetail;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.ItemDecorationAlbumColumns;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCategoryFragment extends BaseFragment {
    Activity activity;
    /**
     * Kept as a field, not a local, because onClick passes the latest category list to the
     * Category screen as a string.
     */
    JSONArray categoryJsonArray = new JSONArray();
    /**
     * The constructor argument fixes the row layout of each adapter: 1 is a category cell, 2 is a
     * product row, 3 is a banner and 4 is a recharge service. Top sellers and best offers both use
     * 2, so they share one holder class.
     */
    RecyclerViewAdapter categoryAdapter = new RecyclerViewAdapter(1);
    RecyclerViewAdapter topSallerAdapter = new RecyclerViewAdapter(2);
    RecyclerViewAdapter bestOffersAdapter = new RecyclerViewAdapter(2);
    RecyclerViewAdapter bannerAdapter = new RecyclerViewAdapter(3);
    RecyclerViewAdapter rechargeAdapter = new RecyclerViewAdapter(4);
    /**
     * Section containers start hidden in initComponents and are shown only when their data arrive.
     */
    RelativeLayout topStaplesLay, bestOffersLay, categoryLay;
    LinearLayout rechargeLay;
    RecyclerView topSallerRecyclerView, categoryRecyclerView, bannerRecyclerView, bestOffersRecyclerView, rechargeRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView scrollView;
    /**
     * Two adapters, one per slider, so the two carousels can hold different image lists.
     */
    SliderAdapter sliderAdapter1 = new SliderAdapter();
    SliderAdapter sliderAdapter2 = new SliderAdapter();
    SliderView sliderView1, sliderView2;
    TextView etSearch, mCategory;

    public HomeCategoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Captured before initComponents because the layout managers and the toolbar casts there
        // use it.
        activity = getActivity();
        initComponents(view);
        initToolbar();
        return view;
    }

    @Override
    public void initComponents(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rechargeRecyclerView = view.findViewById(R.id.rechargeRecyclerView);
        scrollView = view.findViewById(R.id.scrollView);
        topStaplesLay = view.findViewById(R.id.topStaplesLay);
        bestOffersLay = view.findViewById(R.id.bestOffersLay);
        categoryLay = view.findViewById(R.id.categoryLay);
        rechargeLay = view.findViewById(R.id.rechargeLay);
        categoryRecyclerView = view.findViewById(R.id.categoryRecyclerView);
        bestOffersRecyclerView = view.findViewById(R.id.bestOffersRecyclerView);
        bannerRecyclerView = view.findViewById(R.id.bannerRecyclerView);
        sliderView1 = view.findViewById(R.id.sliderView1);
        sliderView2 = view.findViewById(R.id.sliderView2);
        topSallerRecyclerView = view.findViewById(R.id.topSallerRecyclerView);
        // Every section starts GONE. setResponse and getServiceList make visible only the sections
        // that have rows, so an empty or missing array never leaves an empty header on screen.
        topStaplesLay.setVisibility(View.GONE);
        bestOffersLay.setVisibility(View.GONE);
        categoryLay.setVisibility(View.GONE);
        sliderView1.setVisibility(View.GONE);
        sliderView2.setVisibility(View.GONE);
        rechargeLay.setVisibility(View.GONE);
        bannerRecyclerView.setVisibility(View.GONE);

        //top seller
        topSallerRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        topSallerRecyclerView.setAdapter(topSallerAdapter);
        //best offer
        bestOffersRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        bestOffersRecyclerView.setAdapter(bestOffersAdapter);
        //recharge list
        rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rechargeRecyclerView.setAdapter(rechargeAdapter);
        //category grid
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        categoryRecyclerView.setAdapter(categoryAdapter);
        // Nested scrolling is turned off so that the grid scrolls with the outer NestedScrollView
        // instead of on its own.
        categoryRecyclerView.setNestedScrollingEnabled(false);
        // The spacing decoration is given 3 columns to match the grid's span count. If one of them
        // changes, the other must change with it.
        categoryRecyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen._1sdp), 3));
        //large banner
        bannerRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        bannerRecyclerView.setAdapter(bannerAdapter);
        bannerRecyclerView.setNestedScrollingEnabled(false);
        //sliderView
        sliderView1.setSliderAdapter(sliderAdapter1);
        // Each slider advances every 3 seconds.
        sliderView1.setScrollTimeInSec(3);
        sliderView1.startAutoCycle();
        sliderView1.setIndicatorVisibility(true);
        sliderView1.setAutoCycle(true);
        //sliderView
        sliderView2.setSliderAdapter(sliderAdapter2);
        sliderView2.setScrollTimeInSec(3);
        sliderView2.startAutoCycle();
        sliderView2.setIndicatorVisibility(true);

        //search
        etSearch = view.findViewById(R.id.activity_home_etSearch);
        mCategory = view.findViewById(R.id.mCategory);
        // Both views go to this fragment's onClick, which compares the clicked view by identity.
        mCategory.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        // The whole scroll area stays hidden until setResponse parses a response without error.
        scrollView.setVisibility(View.GONE);
        // Pull-to-refresh reloads only the slider/category data. The recharge service list is not
        // fetched again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                slider_category_api();
            }
        });
        // The request goes out first, and then the saved copy is rendered. The saved copy is shown
        // until the request's response replaces it. When nothing has been saved yet, the default
        // "" makes setResponse return at once.
        slider_category_api();
        getServiceList();
        setResponse(MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.home_data_store), ""));
    }

    /**
     * Posts the user id and language id to the slider/category endpoint. It is called on first
     * load, on pull-to-refresh, and when the fragment is shown again with the refresh flag set.
     */
    public void slider_category_api() {
        // When offline, the method returns with the toast and stops the spinner that a
        // pull-to-refresh gesture has started.
        if (!Utils.isOnline(activity, true)) {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Turns the spinner on for every load, not only for pull gestures, so both response paths
        // turn it off.
        swipeRefreshLayout.setRefreshing(true);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", MyApplication.getSavedUserId());
        jsonParams.put("lng_id", MyApplication.getLangId());

        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/slider_category_api", jsonParams, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                swipeRefreshLayout.setRefreshing(false);
                // Saves the raw response before rendering it. The cache therefore holds the latest
                // server reply even if setResponse then fails to parse it.
                MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.home_data_store), response);
                setResponse(response);
            }

            @Override
            public void onError(String message) {
                swipeRefreshLayout.setRefreshing(false);
                CustomToast.show(getActivity(), message);
            }
        });
    }

    /**
     * Does nothing when WsConstants.RECHARGE_VISIBLE is false, and rechargeLay then stays GONE for
     * the life of the view.
     */
    public void getServiceList() {
        if (!WsConstants.RECHARGE_VISIBLE) {
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", MyApplication.getSavedUserId());
        jsonParams.put("lng_id", MyApplication.getLangId());
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/serviceList", jsonParams, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                JSONUtils json = new JSONUtils(response);
                // Only a status of "1" shows the section. Any other status leaves it hidden and
                // shows no message.
                if (json.getString("status").equals("1")) {
                    rechargeLay.setVisibility(View.VISIBLE);
                    JSONArray array = json.getJSONArray("response");
                    // Switches to a three-column grid at the moment the data arrive, replacing the
                    // linear manager set in initComponents.
                    rechargeRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                    rechargeAdapter.update(array);
                }

            }

            @Override
            public void onError(String message) {
                CustomToast.show(getActivity(), message);
            }
        });
    }


    /**
     * Parses one slider/category response and shows or hides each section. It is called with the
     * saved copy and with every fresh response, so it rebuilds all sections from scratch each
     * time.
     */
    private void setResponse(String response) {
        if (response.isEmpty())
            return;

        // The arrays start empty. A missing key, or a parse failure before that key is read,
        // therefore hides the section instead of keeping old rows.
        JSONArray sliderArray = new JSONArray();
        JSONArray slider2Array = new JSONArray();
        JSONArray bannersArray = new JSONArray();
        JSONArray topSellerArray = new JSONArray();
        JSONArray bestOfferArray = new JSONArray();
        // Reset on every call, so the Category screen receives only the categories of the latest
        // response.
        categoryJsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Each key is optional and matched exactly as written. A missing key just leaves its
            // array empty.
            if (jsonObject.has("slider-details")) {
                sliderArray = jsonObject.getJSONArray("slider-details");
            }
            if (jsonObject.has("slider2_details")) {
                slider2Array = jsonObject.getJSONArray("slider2_details");
            }
            if (jsonObject.has("banners_details")) {
                bannersArray = jsonObject.getJSONArray("banners_details");
            }
            if (jsonObject.has("category-details")) {
                categoryJsonArray = jsonObject.getJSONArray("category-details");
            }
            if (jsonObject.has("top_seller_data")) {
                topSellerArray = jsonObject.getJSONArray("top_seller_data");
            }
            if (jsonObject.has("best_offers_data")) {
                bestOfferArray = jsonObject.getJSONArray("best_offers_data");
            }
            // Reached only if every read above succeeded. If, for example, reading
            // "banners_details" throws, both slider arrays are already filled and still render
            // below, but this call does not make the scroll area visible.
            scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // The parse error is shown as a toast. Rendering then goes on with whatever arrays
            // were read.
            CustomToast.show(getActivity(), e.getLocalizedMessage());
        }

        // The same pattern repeats for every section: update the adapter and show it when there
        // are rows, otherwise hide it and keep the adapter's old rows out of sight.
        if (sliderArray.length() > 0) {
            sliderAdapter1.update(sliderArray);
            sliderView1.setVisibility(View.VISIBLE);
        } else {
            sliderView1.setVisibility(View.GONE);
        }

        if (slider2Array.length() > 0) {
            sliderAdapter2.update(slider2Array);
            sliderView2.setVisibility(View.VISIBLE);
        } else {
            sliderView2.setVisibility(View.GONE);
        }

        if (categoryJsonArray.length() > 0) {
            categoryAdapter.update(categoryJsonArray);
            categoryLay.setVisibility(View.VISIBLE);
        } else {
            categoryLay.setVisibility(View.GONE);
        }

        if (topSellerArray.length() > 0) {
            topSallerAdapter.update(topSellerArray);
            topStaplesLay.setVisibility(View.VISIBLE);
        } else {
            topStaplesLay.setVisibility(View.GONE);
        }

        if (bestOfferArray.length() > 0) {
            bestOffersAdapter.update(bestOfferArray);
            bestOffersLay.setVisibility(View.VISIBLE);
        } else {
            bestOffersLay.setVisibility(View.GONE);
        }

        if (bannersArray.length() > 0) {
            bannerAdapter.update(bannersArray);
            bannerRecyclerView.setVisibility(View.VISIBLE);
        } else {
            bannerRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets this fragment as the current one in Utils and binds the host toolbar's cart and search
     * views to this fragment. The casts require the host to be a HomeActivity. The method runs
     * again from onHiddenChanged so that the toolbar points back here when this screen is shown
     * again.
     */
    public void initToolbar() {
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.app_name_new), true, true, false, true);
        ((HomeActivity) activity).getIvCart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartListFragment fragment = new CartListFragment();
                // The cart screen is opened with true as the last argument, while every other
                // screen in this file is opened with false.
                Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, true);
            }
        });
        ((HomeActivity) activity).getEtSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFragment fragment = new SearchFragment();
                // Request code 1058 is the one onActivityResult checks to route the chosen search
                // result.
                fragment.setTargetFragment(HomeCategoryFragment.this, 1058);
                Utils.addNextFragmentFadeAnim(activity, fragment, HomeCategoryFragment.this);
            }
        });
    }

    /**
     * Handles the in-page search view, which opens search the same way as the toolbar, and the
     * category link.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == etSearch) {
            SearchFragment fragment = new SearchFragment();
            fragment.setTargetFragment(this, 1058);
            Utils.addNextFragmentFadeAnim(activity, fragment, this);
        } else if (view == mCategory) {
            Category fragment = new Category();
            Bundle bundle = new Bundle();
            // Sends the whole category list as a JSON string under "data". Before any response has
            // arrived, this is "[]".
            bundle.putString("data", categoryJsonArray.toString());
            fragment.setArguments(bundle);
            Utils.addNextFragment(activity, fragment, this, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the menu_left item while this fragment owns the options menu.
        menu.findItem(R.id.menu_left).setVisible(false);
    }

    /**
     * When the fragment becomes visible again, this rebinds the toolbar and reloads the data once
     * if another screen raised WsConstants.is_product_refress.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("TAGHome", hidden + "");
        if (!hidden) {
            try {
                initToolbar();
                if (WsConstants.is_product_refress) {
                    // The flag is cleared before the request starts, so one raise causes exactly
                    // one reload.
                    WsConstants.is_product_refress = false;
                    slider_category_api();
                }
            } catch (Exception e) {
                // Any exception here is printed and swallowed, so showing the fragment never fails
                // because of it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Feeds a SliderView from a JSONArray. Each page is an image that opens its subcategory when
     * tapped.
     */
    public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
        JSONArray jsonArray = new JSONArray();

        /**
         * Replaces the data and redraws all pages.
         */
        public void update(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            // Inflated without a parent, so the slider sizes the page itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop, null);
            return new SliderAdapterVH(view);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
            // Wraps the object at this position. The click listener reads its ids and names
            // lazily, when the tap happens.
            final JSONUtils json = new JSONUtils(jsonArray, position);
            Glide.with(viewHolder.itemView).load(json.getString("image")).into(viewHolder.image);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SubcategoryFragment fragment = new SubcategoryFragment();
                    Bundle bundle = new Bundle();
                    // Passes both the category and the subcategory ids and names, so the
                    // subcategory screen opens already scoped to that subcategory.
                    bundle.putString(activity.getString(R.string.bdl_cateID), json.getString("cat_id"));
                    bundle.putString(activity.getString(R.string.bdl_cateName), json.getString("category_name"));
                    bundle.putString(activity.getString(R.string.bdl_subcateid), json.getString("subcat_id"));
                    bundle.putString(activity.getString(R.string.bdl_subcatename), json.getString("sub_category_name"));
                    fragment.setArguments(bundle);
                    Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                }
            });
        }

        @Override
        public int getCount() {
            // The page count follows the current array, so an empty array gives an empty slider.
            return jsonArray.length();
        }


        private class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

            ImageView image;

            public SliderAdapterVH(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
            }
        }
    }

    /**
     * A single adapter class serves four layouts. Each instance's type is fixed at construction,
     * and getItemViewType returns it for every position, so onCreateViewHolder always builds one
     * holder class per instance. For example, categoryAdapter (type 1) always inflates
     * home_cate_list.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private JSONArray jsonArray = new JSONArray();
        private int viewType;

        /**
         * Replaces the whole array and redraws. There is no per-item diffing.
         */
        public void update(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        public RecyclerViewAdapter(int viewType) {
            this.viewType = viewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_cate_list, parent, false);
                return new ViewHolderCategory(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_saller_items, parent, false);
                return new ViewHolderTopSeller(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_list, parent, false);
                return new ViewHolderBanner(view);
            } else if (viewType == 4) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_type_list, parent, false);
                return new ViewHolderRecharge(view);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolderCategory) {
                ViewHolderCategory viewHolder = (ViewHolderCategory) holder;
                viewHolder.bind(position);
            } else if (holder instanceof ViewHolderTopSeller) {
                ViewHolderTopSeller viewHolder = (ViewHolderTopSeller) holder;
                viewHolder.bind(position);
            } else if (holder instanceof ViewHolderBanner) {
                ViewHolderBanner viewHolder = (ViewHolderBanner) holder;
                viewHolder.bind(position);
            } else if (holder instanceof ViewHolderRecharge) {
                ViewHolderRecharge viewHolder = (ViewHolderRecharge) holder;
                viewHolder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the array length, so an empty array shows nothing.
            return jsonArray.length();
        }


        /**
         * Grid cell that shows a category's name and image and opens that category's subcategories
         * when tapped.
         */
        private class ViewHolderCategory extends RecyclerView.ViewHolder {

            private ImageView image;
            private TextView name;

            public ViewHolderCategory(@NonNull View view) {
                super(view);
                image = view.findViewById(R.id.image);
                name = view.findViewById(R.id.tvCategoryName);
            }

            public void bind(final int position) {
                final JSONUtils json = new JSONUtils(jsonArray, position);
                // The id is copied into a final local so the click lambda can use it. The name is
                // read back from the TextView when the tap happens.
                final String categoryid = json.getString("category_id");
                name.setText(json.getString("category_name"));
                // Passes null as the placeholder argument, while the other holders pass
                // R.drawable.loager.
                MyApplication.setImageView(null, json.getString("image"), image);
                image.setOnClickListener(view -> {
                    SubcategoryFragment fragment = new SubcategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(activity.getString(R.string.bdl_cateID), categoryid);
                    bundle.putString(activity.getString(R.string.bdl_cateName), name.getText().toString());
                    fragment.setArguments(bundle);
                    Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                });
            }
        }

        /**
         * Product row shared by the top-seller and best-offer lists. It shows prices and discount,
         * and either an out-of-stock label, an add button, or quantity controls.
         */
        private class ViewHolderTopSeller extends RecyclerView.ViewHolder {

            private ImageView image, minus, plus;
            private TextView mrp_price, selling_price, discount_per, name, varient, qtn, outStockTv, addTv;
            private LinearLayout click;

            public ViewHolderTopSeller(@NonNull View view) {
                super(view);
                click = view.findViewById(R.id.click);
                image = view.findViewById(R.id.image);
                minus = view.findViewById(R.id.minus);
                plus = view.findViewById(R.id.plus);
                mrp_price = view.findViewById(R.id.mrp_price);
                varient = view.findViewById(R.id.varient);
                qtn = view.findViewById(R.id.qtn);
                name = view.findViewById(R.id.name);
                discount_per = view.findViewById(R.id.discount_per);
                selling_price = view.findViewById(R.id.selling_price);
                outStockTv = view.findViewById(R.id.outStockTv);
                addTv = view.findViewById(R.id.addTv);
            }

            public void bind(final int position) {
                final JSONUtils json = new JSONUtils(jsonArray, position);
                final String productId = json.getString("product_id");
                final String varientId = json.getString("variant_id");
                name.setText(json.getString("product_name"));
                // Both prices are shown with the currency symbol string in front of the raw server
                // value.
                mrp_price.setText(getString(R.string.pricesymoble) + json.getString("mrp"));
                selling_price.setText(getString(R.string.pricesymoble) + json.getString("sel_price"));
                varient.setText(json.getString("varient"));
                // Rows are recycled, so both branches set every property. The else branch clears
                // the strike-through a discounted row may have left on this view.
                if (json.getDouble("discount_percent") > 0) {
                    mrp_price.setPaintFlags(mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mrp_price.setTextColor(getResources().getColor(R.color.colorGray));
                    selling_price.setVisibility(View.VISIBLE);
                } else {
                    mrp_price.setPaintFlags(mrp_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    mrp_price.setTextColor(getResources().getColor(R.color.color_black));
                    selling_price.setVisibility(View.GONE);
                }
                // The text is always set but shown only when the discount is above zero. For
                // example, a discount_percent of "10" reads "10 % OFF".
                discount_per.setText(json.getString("discount_percent") + " % OFF");
                if (json.getDouble("discount_percent") > 0) {
                    discount_per.setVisibility(View.VISIBLE);
                } else {
                    discount_per.setVisibility(View.GONE);
                }
                // There are three mutually exclusive states. An in_stock of 0 shows only the
                // out-of-stock label. In stock with a cart quantity above 0 shows minus, quantity
                // and plus. In stock with quantity 0 shows add and plus.
                Integer mInStock = json.getInt("in_stock");
                final Integer mCartPro_qty = json.getInt("cart_pro_qty");
                qtn.setText(String.valueOf(mCartPro_qty));
                if (mInStock == 0) {
                    outStockTv.setVisibility(View.VISIBLE);
                    addTv.setVisibility(View.GONE);
                    minus.setVisibility(View.GONE);
                    qtn.setVisibility(View.GONE);
                    plus.setVisibility(View.GONE);
                } else {
                    if (mCartPro_qty > 0) {
                        outStockTv.setVisibility(View.GONE);
                        addTv.setVisibility(View.GONE);
                        minus.setVisibility(View.VISIBLE);
                        qtn.setVisibility(View.VISIBLE);
                        plus.setVisibility(View.VISIBLE);
                    } else {
                        outStockTv.setVisibility(View.GONE);
                        // Plus stays visible next to the add label when the quantity is 0, so the
                        // first tap on it posts a quantity of 1.
                        addTv.setVisibility(View.VISIBLE);
                        minus.setVisibility(View.GONE);
                        qtn.setVisibility(View.GONE);
                        plus.setVisibility(View.VISIBLE);
                    }
                }

                MyApplication.setImageView(R.drawable.loager, json.getString("product_image"), image);
                // The quantity is captured at bind time, and each button sends the new absolute
                // value. For a row showing 2, plus posts 3 and minus posts 1. The row's JSON
                // object and key go along so that cartUpdate can store the confirmed quantity.
                plus.setOnClickListener(view -> cartUpdate(true, productId, mCartPro_qty + 1, varientId, json.getJSONObject(), "cart_pro_qty"));
                minus.setOnClickListener(view -> cartUpdate(false, productId, mCartPro_qty - 1, varientId, json.getJSONObject(), "cart_pro_qty"));
                // Opens product details with a model that carries only the product id and an empty
                // name.
                click.setOnClickListener(view -> {
                    ProductResultModel model = new ProductResultModel();
                    model.setProduct_id(productId);
                    model.setProduct_name("");

                    ProductDetailsFragment fragment = new ProductDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(activity.getString(R.string.bdl_model), model);
                    bundle.putString(activity.getString(R.string.bdl_cateName), "");
                    fragment.setArguments(bundle);
                    Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                });
            }
        }

        /**
         * Large banner cell. A tap opens the banner's subcategory with the same four arguments as
         * a slider page.
         */
        private class ViewHolderBanner extends RecyclerView.ViewHolder {

            private ImageView image;

            public ViewHolderBanner(@NonNull View view) {
                super(view);
                image = view.findViewById(R.id.image);
            }

            public void bind(final int position) {
                final JSONUtils json = new JSONUtils(jsonArray, position);
                MyApplication.setImageView(R.drawable.loager, json.getString("image"), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SubcategoryFragment fragment = new SubcategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(activity.getString(R.string.bdl_cateID), json.getString("cat_id"));
                        bundle.putString(activity.getString(R.string.bdl_cateName), json.getString("category_name"));
                        bundle.putString(activity.getString(R.string.bdl_subcateid), json.getString("subcat_id"));
                        bundle.putString(activity.getString(R.string.bdl_subcatename), json.getString("sub_category_name"));
                        fragment.setArguments(bundle);
                        Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                    }
                });
            }
        }

        /**
         * Recharge service cell. A tap sends a guest to login first. Otherwise the "DTH" slug
         * opens the operator picker and every other slug opens the mobile recharge screen.
         */
        private class ViewHolderRecharge extends RecyclerView.ViewHolder {

            private TextView name;
            private ImageView image;
            private LinearLayout click;

            public ViewHolderRecharge(@NonNull View view) {
                super(view);
                click = view.findViewById(R.id.click);
                name = view.findViewById(R.id.name);
                image = view.findViewById(R.id.image);
            }

            public void bind(final int position) {
                final JSONUtils json = new JSONUtils(jsonArray, position);
                name.setText(json.getString("service_name"));
                MyApplication.setImageView(R.drawable.loager, json.getString("icon"), image);
                click.setOnClickListener(view -> {
                    // An empty saved user id is treated as not logged in, the same test cartUpdate
                    // uses.
                    if (MyApplication.getSavedUserId().isEmpty()) {
                        LoginSignUpFragment fragment = new LoginSignUpFragment();
                        Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                        return;
                    }
                    // The match is case-sensitive, so only the exact slug "DTH" goes to the
                    // operator picker.
                    if (json.getString("slug").equals("DTH")) {
                        Fragment fragment = new RechargeCircleOperatorDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("typeId", "dth_operator");
                        // Builds the picker title from the service name, for example "Select DTH
                        // Operator" when the service name is "DTH".
                        bundle.putString("type", "Select " + json.getString("service_name") + " Operator");
                        bundle.putString("service_code", json.getString("slug"));
                        bundle.putString("service_name", json.getString("service_name"));
                        fragment.setArguments(bundle);
                        Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                    } else {
                        RechargeMobileFragment fragment = new RechargeMobileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("service_code", json.getString("slug"));
                        bundle.putString("service_name", json.getString("service_name"));
                        fragment.setArguments(bundle);
                        Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                    }
                });
            }
        }
    }

    /**
     * Receives the item picked in SearchFragment. Only RESULT_OK results with request code 1058
     * are acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The chosen item comes back as a SearchModelDetail parcel under the bdl_model key.
            final SearchModelDetail searchModelDetail = data.getParcelableExtra(activity.getString(R.string.bdl_model));
            switch (requestCode) {
                case 1058:
                    // Navigation is deferred by 400 ms through a Handler on the current thread's
                    // looper, not run directly inside the result callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Routing goes by the result's type, ignoring case. "product" opens
                            // details, "category" opens subcategories, and "sub_category" opens
                            // the product list. Any other type does nothing.
                            if (searchModelDetail.getType().equalsIgnoreCase("product")) {
                                ProductResultModel model = new ProductResultModel();
                                model.setProduct_id(searchModelDetail.getId());
                                model.setProduct_name("");

                                ProductDetailsFragment fragment = new ProductDetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(activity.getString(R.string.bdl_model), model);
                                bundle.putString(activity.getString(R.string.bdl_cateName), "");
                                fragment.setArguments(bundle);
                                Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                            } else if (searchModelDetail.getType().equalsIgnoreCase("category")) {
                                SubcategoryFragment fragment = new SubcategoryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(activity.getString(R.string.bdl_cateID), "" + searchModelDetail.getId());
                                bundle.putString(activity.getString(R.string.bdl_cateName), "" + searchModelDetail.getName());
                                fragment.setArguments(bundle);
                                Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                            } else if (searchModelDetail.getType().equalsIgnoreCase("sub_category")) {
                                ProductListFragment fragment = new ProductListFragment();
                                Bundle bundle = new Bundle();
                                // A subcategory result carries no category id, so an empty one is
                                // passed along with the subcategory id and name.
                                bundle.putString(activity.getString(R.string.bdl_cateID), "");
                                bundle.putString(activity.getString(R.string.bdl_cateName), searchModelDetail.getName());
                                bundle.putString(activity.getString(R.string.bdl_subcateid), searchModelDetail.getId());
                                fragment.setArguments(bundle);
                                Utils.addNextFragment(activity, fragment, HomeCategoryFragment.this, false);
                            }
                        }
                    }, 400);
                    break;
            }
        }
    }

    /**
     * Adjusts the cart counter only when a product enters or leaves the cart. Adding to a quantity
     * of 1 calls Utils.addToCartCount with true, and reaching 0 calls it with false. For example,
     * 0→1 counts up, 2→3 leaves it unchanged, and 1→0 counts down.
     */
    public void updatedCart(Boolean addCart, Integer proQtn, Activity activity) {
        if (proQtn == 1 && addCart) {
            Utils.addToCartCount(true, activity);
        } else if (proQtn == 0) {
            Utils.addToCartCount(false, activity);
        }
    }

    /**
     * Sends a product's new cart quantity to the cart endpoint and, on success, updates the
     * counter and the row. Guests are sent to login and no request is made.
     */
    private void cartUpdate(final Boolean addCart, final String product_id, final Integer proQtn, final String varient_id, final JSONObject json, final String key) {

        if (MyApplication.getSavedUserId().isEmpty()) {
            LoginSignUpFragment fragment = new LoginSignUpFragment();
            Utils.addNextFragment(activity, fragment, this, false);
            return;
        }

        // The progress dialog is hidden on every response path: success, failure status, parse
        // error and network error.
        Utils.showProgressDialog(getActivity());
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", MyApplication.getSavedUserId());
        jsonParams.put("lng_id", MyApplication.getLangId());
        jsonParams.put("product_id", product_id);
        // The quantity is the absolute new amount, not a change by one, so the server is told the
        // final value.
        jsonParams.put("qty", proQtn + "");
        jsonParams.put("variant_id", varient_id);

        new VolleyRequest(activity, WsConstants.BASE_URL + "api/cart_api", jsonParams, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a status of 1 counts as success. Any other status shows the server's
                    // msg and leaves the row unchanged.
                    if (object.getInt("status") == 1) {
                        updatedCart(addCart, proQtn, activity);
                        JSONUtils rowJson = new JSONUtils(json);
                        // Stores the confirmed quantity as a string under the given key, which is
                        // "cart_pro_qty" from the product rows. The next bind reads it from there
                        // as the row's quantity.
                        rowJson.put(key, String.valueOf(proQtn));
                        // Both product lists are redrawn because they share the row class and the
                        // changed row may belong to either one.
                        topSallerAdapter.notifyDataSetChanged();
                        bestOffersAdapter.notifyDataSetChanged();
                    } else {
                        CustomToast.show(activity, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.show(activity, e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(String message) {
                CustomToast.show(activity, message);
                Utils.hideProgressDialog();
            }
        });
    }
}
