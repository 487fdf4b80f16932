/*
 * Builds the CategoryScreenComponent through a builder that must receive a NetComponent before
 * build is called.
 */
package com.norbenex.store.mvp.category;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.Category;
import com.norbenex.store.fragment.HomeCategoryFragment;

import dagger.internal.Preconditions;

public final class DaggerCategoryScreenComponent {
    private DaggerCategoryScreenComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    private static final class CategoryScreenComponentImpl implements CategoryScreenComponent {
        private final CategoryScreenComponentImpl categoryScreenComponentImpl;

        private CategoryScreenComponentImpl(Builder builder) {

            this.categoryScreenComponentImpl = this;
        }

        @Override
        public void inject(Category fragment) {
        }

        @Override
        public void inject(HomeCategoryFragment fragment) {
        }
    }

    public static final class Builder {
        private NetComponent netComponent;

        private Builder() {
        }

        @Deprecated
        public Builder categoryScreenModule(CategoryScreenModule categoryScreenModule) {
            Preconditions.checkNotNull(categoryScreenModule);
            return this;
        }

        /**
         * A null NetComponent is rejected right away with a NullPointerException rather than at
         * build time.
         */
        public Builder netComponent(NetComponent netComponent) {
            this.netComponent = Preconditions.checkNotNull(netComponent);
            return this;
        }

        public CategoryScreenComponent build() {
            // If netComponent was never set, build throws an IllegalStateException naming
            // NetComponent.
            Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
            return new CategoryScreenComponentImpl(this);
        }
    }
}
