/*
 * Runs a product search as the user types and returns the chosen product to the fragment that
 * opened it. onCreate builds the Dagger component that injects mainPresenter. onCreateView wires
 * the list, the close button and the text watcher, then focuses the field and raises the keyboard.
 * Each text change calls doSearch, which shows a shimmer skeleton over the list and asks the
 * presenter for results; the presenter answers through showResponse or showError. Picking a
 * product clears the field, hides the keyboard, passes the model to the target fragment through
 * onActivityResult and pops this fragment.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.adapter.SearchListProductListAdapter;
import com.norbenex.store.model.search.SearchMainModel;
import com.norbenex.store.model.search.SearchModelDetail;
import com.norbenex.store.mvp.search.DaggerSearchListScreenComponent;
import com.norbenex.store.mvp.search.SearchListPostScreen;
import com.norbenex.store.mvp.search.SearchListScreenModule;
import com.norbenex.store.mvp.search.SearchListScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchFragment extends BaseFragment implements SearchListPostScreen.View, SearchListProductListAdapter.OnItemClickListener {

    private Activity activity;
    private RecyclerView rvProduct;
    private EditText etSearch;
    private RelativeLayout llEmpyt;
    private ImageView ivClose;
    /**
     * Handed to the adapter at construction and starts empty.
     */
    private List<SearchModelDetail> productModelList;
    private SearchListProductListAdapter searchListProductListAdapter;

    /**
     * Set by doSearch before each request and read by showResponse, so a response must follow a
     * doSearch call that set it.
     */
    private SkeletonScreen skeletonScreenProduct;

    /**
     * Assigned by setupDagger in onCreate, which must run before any text change reaches doSearch.
     */
    @Inject
    SearchListScreenPresenter mainPresenter;

    private final int REQ_CODE_SPEECH_INPUT = 100;

    public SearchFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Needs activity, assigned on the line above, to reach the application's network
        // component.
        setupDagger();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        initComponents(view);
        initToolbar();
        return view;
    }

    private void setupDagger() {
        // Builds the component from the application's net component plus a module holding this
        // view, then injects mainPresenter. The application object must be a MyApplication for the
        // cast to succeed.
        DaggerSearchListScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .searchListScreenModule(new SearchListScreenModule(this))
                .build().inject(this);
    }

    @Override
    public void initComponents(View view) {
        productModelList = new ArrayList<>();
        rvProduct = view.findViewById(R.id.fragment_search_rvProduct);
        etSearch = view.findViewById(R.id.fragment_search_etSearch);
        ivClose = view.findViewById(R.id.fragment_search_ivSearchClose);
        llEmpyt = view.findViewById(R.id.llEmpyt);
        rvProduct.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        searchListProductListAdapter = new SearchListProductListAdapter(activity, productModelList);
        searchListProductListAdapter.setOnItemClickListener(this);
        rvProduct.setAdapter(searchListProductListAdapter);

        // The click goes to this fragment's onClick, which checks for ivClose.
        ivClose.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Handles only the empty case. afterTextChanged still calls doSearch for every
                // change, which repeats this for empty text.
                if (s.toString().isEmpty()) {
                    llEmpyt.setVisibility(View.VISIBLE);
                    rvProduct.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each keystroke and any programmatic setText, starts a
                // search with the full current text, and nothing is debounced.
                doSearch(s.toString());
            }
        });

        etSearch.requestFocus();
        showForceKeyboard();
    }

    /**
     * Posts the keyboard toggle to run 300 ms later, after requestFocus has run. toggleSoftInput
     * switches the keyboard between shown and hidden.
     */
    private void showForceKeyboard() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    private void hideForceKeyBoard() {
        // getCurrentFocus can be null when nothing holds focus. The resulting exception is caught
        // and printed, and the keyboard is left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void doSearch(String query) {
        // Empty text shows the empty view and hides the list without making a request.
        if (query.isEmpty()) {
            llEmpyt.setVisibility(View.VISIBLE);
            rvProduct.setVisibility(View.GONE);
        } else {
            // When offline, no request is made and the list is covered by the non-shimmering empty
            // layout.
            if (Utils.isOnline(activity, true)) {
                // The skeleton bound below covers the list while loading.
                rvProduct.setVisibility(View.VISIBLE);

                // The skeleton is bound with the real adapter, which hide() in showResponse puts
                // back on the list.
                skeletonScreenProduct = Skeleton.bind(rvProduct).adapter(searchListProductListAdapter).load(R.layout.item_skeleton_product).shimmer(true).show();
                mainPresenter.getSearchList(query, MyApplication.getLangId());
            } else {
                rvProduct.setVisibility(View.VISIBLE);

                skeletonScreenProduct = Skeleton.bind(rvProduct).load(R.layout.empty_product).shimmer(false).show();
            }
        }
    }

    public void initToolbar() {
        Utils.curFragment = this;

        ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.nav_menu_home), false, false, false, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Hides the keyboard before popping so it doesn't stay open over the previous screen.
        if (ivClose == view) {
            hideForceKeyBoard();
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Exceptions from initToolbar, such as a cast failure when the host is not a HomeActivity, are
     * caught and printed here but not in onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                initToolbar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showResponse(SearchMainModel searchMainModel) {
        // Each response first removes the skeleton laid by doSearch. With several queries in
        // flight, the field holds only the most recent skeleton.
        skeletonScreenProduct.hide();
        // Results are shown only for status 1 with a non-empty list. Otherwise the empty layout is
        // bound over the list.
        if (searchMainModel.getStatus() == 1 && searchMainModel.getCategoryDetails().size() > 0) {
            llEmpyt.setVisibility(View.GONE);
            rvProduct.setVisibility(View.VISIBLE);
            // addData replaces the list, so only this query's results are shown.
            searchListProductListAdapter.addData(searchMainModel.getCategoryDetails());
        } else {
            skeletonScreenProduct = Skeleton.bind(rvProduct).load(R.layout.empty_product).shimmer(false).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the toolbar and curFragment on resume as well as when the fragment is unhidden.
        initToolbar();
    }

    @Override
    public void showError(String msg) {
        // An error only shows a toast; the skeleton laid by doSearch is not hidden here.
        CustomToast.show(getActivity(), msg);
    }

    @Override
    public void onItemClickProduct(View v, SearchModelDetail searchModelDetail) {
        // Clearing the field fires the watcher, so doSearch("") switches to the empty view before
        // the fragment is popped.
        etSearch.setText("");
        hideForceKeyBoard();

        Intent returnIntent = new Intent();
        returnIntent.putExtra(activity.getString(R.string.bdl_model), searchModelDetail);
        // The model goes back under the bdl_model key with request code 1058 and RESULT_OK. A
        // target fragment must be set.
        getTargetFragment().onActivityResult(1058, Activity.RESULT_OK, returnIntent);
        getFragmentManager().popBackStack();
    }
}
