/*
 * Pages through the subcategories of one category. For each position it builds a
 * ProductListFragment from the shared list, the category id and name, and the parent
 * SubcategoryFragment. Page titles come from the subcategory names. addData replaces the list, and
 * because getItemPosition reports every existing page as gone, the pager rebuilds all pages from
 * getItem afterwards.
 */
package com.norbenex.store.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.norbenex.store.fragment.ProductListFragment;
import com.norbenex.store.fragment.SubcategoryFragment;
import com.norbenex.store.model.subcategory.SubCategoryDetail;
import com.norbenex.store.support.v4.StatePagerAdapter;

import java.util.ArrayList;

public class SubCategoryPagerAdapter extends StatePagerAdapter implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private ArrayList<SubCategoryDetail> subCategoryDetails;
    private String categoryId, cateGoryName;
    private SubcategoryFragment mainFragment;

    public SubCategoryPagerAdapter(Activity mContext, FragmentManager fm, ArrayList<SubCategoryDetail> subCategoryDetails, String categoryId, SubcategoryFragment mainFragment, String cateGoryName) {
        super(fm);
        this.mContext = mContext;
        this.cateGoryName = cateGoryName;
        this.subCategoryDetails = subCategoryDetails;
        this.categoryId = categoryId;
        this.mainFragment = mainFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment and passes the page position with the whole list rather
        // than a single subcategory.
        return ProductListFragment.getInstance(position, subCategoryDetails, categoryId, mContext, mainFragment, cateGoryName);
    }

    @Override
    public int getCount() {
        return subCategoryDetails.size();
    }

    /**
     * Page change callbacks are received, but none of them changes any state here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subCategoryDetails.get(position).getSubcategory_name();
    }

    public void addData(ArrayList<SubCategoryDetail> subCategoryDetails) {
        this.subCategoryDetails = subCategoryDetails;
        notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged remove and recreate each
     * page, so no page keeps a stale subcategory after addData.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
