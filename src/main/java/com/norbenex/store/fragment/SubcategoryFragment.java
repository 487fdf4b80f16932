/*
 * Shows one category's subcategories as swipeable tabs and opens on the subcategory named in the
 * arguments. onCreate reads the category and subcategory ids and names and injects the presenter.
 * onCreateView sets the toolbar, builds an empty pager and asks the presenter for the list after a
 * short delay. The presenter answers through showResponse or showError, which fill the pager and
 * pick the starting tab. pagerRefresh restores the last selected page and redraws the pages.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.adapter.SubCategoryPagerAdapter;
import com.norbenex.store.model.subcategory.SubCategoryDetail;
import com.norbenex.store.model.subcategory.SubCategoryMainModel;
import com.norbenex.store.mvp.subcategory.DaggerSubCategoryScreenComponent;
import com.norbenex.store.mvp.subcategory.SubCategoryScreen;
import com.norbenex.store.mvp.subcategory.SubCategoryScreenModule;
import com.norbenex.store.mvp.subcategory.SubCategoryScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

public class SubcategoryFragment extends BaseFragment implements SubCategoryScreen.View {
    private Activity activity;
    private ViewPager vpSubCategory;
    private ArrayList<SubCategoryDetail> subCategoryDetails;
    private SubCategoryPagerAdapter subCategoryPagerAdapter;
    private String cateGoryId = "";
    private String subCatId = "";
    private String cateGoryName = "";
    private String subCatName = "";
    @Inject
    SubCategoryScreenPresenter mainPresenter;
    private TabLayout tlHome;
    private ProgressBar progressbar;
    /**
     * Public and static so code outside this fragment can reach the delivery banner; they point at
     * the views of the latest created view, and each run of initComponents hides and empties them.
     */
    public static ImageView scooterImg;
    public static TextView delivery_alert;

    /**
     * Index of the last page the user landed on, kept by the page listener and restored by
     * pagerRefresh; starts at the first tab.
     */
    private int pageSelected = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_subcategory, container, false);

        // Runs before initComponents and uses cateGoryName, so it relies on onCreate having read
        // the arguments first.
        initToolbar();
        setHasOptionsMenu(true);
        initComponents(mView);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Injection happens here, before any view exists, so mainPresenter is set by the time the
        // delayed load in initComponents runs.
        setupDagger();

        Bundle bundle = getArguments();
        if (bundle != null) {
            cateGoryId = bundle.getString(activity.getString(R.string.bdl_cateID));
            cateGoryName = bundle.getString(activity.getString(R.string.bdl_cateName));
            subCatId = bundle.getString(activity.getString(R.string.bdl_subcateid));
            subCatName = bundle.getString(activity.getString(R.string.bdl_subcatename));
        } else {
            // Without arguments there is no category to load, so the back stack is popped; the ids
            // stay empty strings meanwhile.
            getFragmentManager().popBackStack();
        }

    }


    @Override
    public void initComponents(View view) {

        progressbar = view.findViewById(R.id.progressbar);
        delivery_alert = view.findViewById(R.id.delivery_alert);
        scooterImg = view.findViewById(R.id.scooterImg);
        scooterImg.setVisibility(View.GONE);
        delivery_alert.setVisibility(View.GONE);
        delivery_alert.setText("");

        vpSubCategory = view.findViewById(R.id.fragment_home_vpHome);
        tlHome = view.findViewById(R.id.fragment_home_tlHome);

        // The adapter starts with an empty list; showResponse hands it the real subcategories once
        // they arrive.
        subCategoryDetails = new ArrayList<>();
        vpSubCategory.setOffscreenPageLimit(0);

        FragmentManager.enableDebugLogging(true);
        subCategoryPagerAdapter = new SubCategoryPagerAdapter(getActivity(), getFragmentManager(), subCategoryDetails, cateGoryId, this, cateGoryName);
        vpSubCategory.setSaveFromParentEnabled(true);
        vpSubCategory.setAdapter(subCategoryPagerAdapter);

        vpSubCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is tracked; scroll events are ignored.
                pageSelected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        tlHome.setupWithViewPager(vpSubCategory);

        // The list request is deferred 200 ms after the view is built instead of being sent at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left within the delay.
                if (isAdded()) {
                    getSubCategoryList();
                }
            }
        }, 200);
        // At this point the adapter holds no subcategories, so only tabs already present are
        // restyled; showResponse runs it again.
        changeTabsFont();

        // Refreshes the cart total through ProductListFragment's static helper each time the view
        // is created.
        ProductListFragment.get_cart_amount(getActivity());
    }

    // Applies the bold font to every tab's title view
    private void changeTabsFont() {

        // Relies on the tab layout's first child being the strip that holds one ViewGroup per tab;
        // text views inside each tab get the font, and other children are skipped.
        ViewGroup vg = (ViewGroup) tlHome.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    getActivity().getAssets();
                    ((TextView) tabViewChild).setTypeface(ResourcesCompat.getFont(activity, R.font.celiasbold));
                }
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Puts the category name in the toolbar; also called when the fragment is shown again after
     * being hidden, since no new view is created then.
     */
    public void initToolbar() {
        ((HomeActivity) activity).setUpToolbar("" + cateGoryName, false, true, false, true);
    }

    private void getSubCategoryList() {
        if (Utils.isOnline(getActivity(), true)) {
            // The language saved in preferences goes with the request, with "en" when none is
            // saved; when offline, only a toast is shown.
            String languageId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_languageId), "en");
            mainPresenter.getSubcategoryList(cateGoryId, languageId);
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }


    @Override
    public void showError(String message) {
        progressbar.setVisibility(View.GONE);
        CustomToast.show(getActivity(), message);
    }


    /**
     * Builds the screen component from the application's network component and a module holding
     * this fragment as the view, then fills mainPresenter; the application context must be
     * MyApplication or the cast fails.
     */
    private void setupDagger() {
        DaggerSubCategoryScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .subCategoryScreenModule(new SubCategoryScreenModule(this))
                .build().inject(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show keep the same view, so the toolbar title is restored here rather than in
        // onCreateView.
        if (!hidden)
            initToolbar();
    }

    // The banner's views are static, so they are let go with this screen's views.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scooterImg = null;
        delivery_alert = null;
    }

    @Override
    public void showResponse(SubCategoryMainModel data) {
        progressbar.setVisibility(View.GONE);
        // Both a status of 1 and a non-null list are needed; any other reply shows the connection
        // message.
        if (data.getStatus() == 1 && data.getSubCategory() != null) {
            // The cast requires the model's list to be an ArrayList.
            subCategoryDetails = (ArrayList<SubCategoryDetail>) data.getSubCategory();
            subCategoryPagerAdapter.addData(subCategoryDetails);
            // The tabs exist only now.
            changeTabsFont();

            // Opens on the first subcategory whose id equals subCatId: with ids 4, 9, 12 and
            // subCatId "12" it scrolls smoothly to index 2; with no match the pager stays where it
            // is.
            for (int i = 0; i < subCategoryDetails.size(); i++) {
                if (subCategoryDetails.get(i).getSubcategory_id().equals(subCatId)) {
                    vpSubCategory.setCurrentItem(i, true);
                    return;
                }
            }
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }

    public void pagerRefresh() {
        // Waits 100 ms, then reselects the remembered page before notifying the adapter, so the
        // pager shows the page the user was on; the cart total is refreshed too.
        vpSubCategory.postDelayed(new Runnable() {
            @Override
            public void run() {
                vpSubCategory.setCurrentItem(pageSelected);
                subCategoryPagerAdapter.notifyDataSetChanged();
                ProductListFragment.get_cart_amount(getActivity());
            }
        }, 100);
    }
}
