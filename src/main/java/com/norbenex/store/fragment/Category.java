/*
 * Displays categories, from a JSON array handed over as a string argument, in a three-column grid
 * and opens a SubcategoryFragment for the tapped one. onCreate parses the argument once; a missing
 * bundle or an unparsable string leaves the array empty and the grid blank. The inner adapter
 * reads the array by position on every bind, and the toolbar is re-pointed at this screen whenever
 * it becomes visible.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.ItemDecorationAlbumColumns;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;

import org.json.JSONArray;

/**
 * All categories in a grid, from the "data" argument (the home feed's category-details array:
 * category_id, category_name, image). A tap opens the category's sub-category tabs.
 */
public class Category extends BaseFragment {
    private Activity activity;
    /**
     * Starts empty, so the grid has zero rows when no usable argument arrives.
     */
    private JSONArray categoryJsonArray = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Any failure to parse is only logged, and the empty array stays.
                categoryJsonArray = new JSONArray(bundle.getString("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initComponents(view);
        initToolbar();
        return view;
    }

    @Override
    public void initComponents(View view) {
        RecyclerView rvCategory = view.findViewById(R.id.fragment_category_rvCategory);
        rvCategory.setLayoutManager(new GridLayoutManager(activity, 3));
        // The decoration receives the same column count, 3, as the grid layout, with the _1sdp
        // dimension as its spacing.
        rvCategory.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen._1sdp), 3));
        rvCategory.setAdapter(new CategoryAdapter());
    }

    public void initToolbar() {
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.all_categories), false, true, false, true);
        ((HomeActivity) activity).getIvCart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.addNextFragment(activity, new CartListFragment(), Category.this, true);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplied whenever the screen is shown again, because the title and cart handler live on
        // HomeActivity's shared toolbar; failures are only logged.
        if (!hidden) {
            try {
                initToolbar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolderCategory> {

        @NonNull
        @Override
        public ViewHolderCategory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolderCategory(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_cate_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderCategory holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // The array is replaced only in onCreate, so the count stays fixed for the adapter's
            // life.
            return categoryJsonArray.length();
        }

        private class ViewHolderCategory extends RecyclerView.ViewHolder {

            private ImageView image;
            private TextView name;

            public ViewHolderCategory(@NonNull View view) {
                super(view);
                image = view.findViewById(R.id.image);
                name = view.findViewById(R.id.tvCategoryName);
            }

            public void bind(final int position) {
                // A JSONUtils wrapper over the element at this position supplies the id, name and
                // image value for the bind.
                final JSONUtils json = new JSONUtils(categoryJsonArray, position);
                final String categoryid = json.getString("category_id");
                name.setText(json.getString("category_name"));
                MyApplication.setImageView(null, json.getString("image"), image);
                // Only the image takes taps. The handler is reset on every bind, so a recycled
                // cell opens the category it now shows.
                image.setOnClickListener(view -> {
                    SubcategoryFragment fragment = new SubcategoryFragment();
                    Bundle bundle = new Bundle();
                    // Both keys are string-resource texts, so SubcategoryFragment must read them
                    // under the same texts.
                    bundle.putString(activity.getString(R.string.bdl_cateID), categoryid);
                    // The name is read back from the TextView at tap time; it holds the
                    // category_name bound here.
                    bundle.putString(activity.getString(R.string.bdl_cateName), name.getText().toString());
                    fragment.setArguments(bundle);
                    Utils.addNextFragment(activity, fragment, Category.this, false);
                });
            }
        }
    }
}
