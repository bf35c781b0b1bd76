package com.jingdong.app.mall.utils.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the host's carousel, which can't be had here: a ViewPager that turns to the next page (wrapping
 * round) every few seconds while playing, and tells onPageSelected of each page change.
 */
public class CarouselFigureView extends ViewPager {
    static final long INTERVAL_MS = 3000;
    private final Runnable autoplay = this::showNextPage;

    public CarouselFigureView(Context context) {
        this(context, null);
    }

    public CarouselFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CarouselFigureView.this.onPageSelected(position);
            }
        });
    }

    /** Called on each page change; the stand-in itself does nothing more. */
    public void onPageSelected(int position) {
    }

    public void onPause() {
        removeCallbacks(autoplay);
    }

    public void onResume() {
        removeCallbacks(autoplay);
        postDelayed(autoplay, INTERVAL_MS);
    }

    private void showNextPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), false);
        }
        postDelayed(autoplay, INTERVAL_MS);
    }
}
