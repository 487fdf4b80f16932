// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which no registry
// serves. Written from the app's calls only.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A FrameLayout holding a ViewPager that shows the adapter's pages and, while auto cycling, moves
 * to the next page (wrapping round) every scroll time. No page indicator is drawn.
 */
public class SliderView extends FrameLayout {

    private final ViewPager viewPager;
    private long scrollTimeInMillis = 2000;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, scrollTimeInMillis);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInMillis = seconds * 1000L;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, scrollTimeInMillis);
    }

    public void setAutoCycle(boolean autoCycle) {
        if (autoCycle) {
            startAutoCycle();
        } else {
            removeCallbacks(cycle);
        }
    }

    public void setIndicatorVisibility(boolean visible) {
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
