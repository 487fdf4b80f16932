// Stand-in for the Skeleton library (com.ethanhua.skeleton), which no registry serves.
// Written from the app's calls only.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Skeleton.bind(recyclerView).adapter(a).load(layout).shimmer(b).show(): show() swaps in an adapter
 * that repeats the placeholder layout, hide() sets the real adapter (null if none was given).
 * There is no shimmer animation: the placeholders stand still.
 */
public class Skeleton {

    private static final int ITEM_COUNT = 10;

    public static Builder bind(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        private int layoutId;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            actualAdapter = adapter;
            return this;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public SkeletonScreen show() {
            recyclerView.setAdapter(new PlaceholderAdapter(layoutId));
            return new SkeletonScreen() {
                @Override
                public void hide() {
                    recyclerView.setAdapter(actualAdapter);
                }
            };
        }
    }

    private static class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int layoutId;

        PlaceholderAdapter(int layoutId) {
            this.layoutId = layoutId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return ITEM_COUNT;
        }
    }
}
