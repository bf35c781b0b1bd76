/*
 * Builds a demo screen: a carousel with a target view under it on top, and a list with the
 * floating icon in its corner filling the rest. The carousel gets a three-page adapter and the
 * target view, and the list reports its scroll states to the icon's listener. The tests and Start
 * read the package-private fields to drive and check these views.
 */
package com.jd.lib.NewProduct;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.jd.lib.NewProduct.jdNewProduct.entity.JDNewProductMainEntity;
import com.jd.lib.NewProduct.jdNewProduct.view.view.FeedsCarouseFigureView;
import com.jd.lib.NewProduct.jdNewProduct.view.view.FloatIcon;
import com.jingdong.common.BaseActivity;

/**
 * The README's example, the host's part only: a carousel of three pages whose target view shows past the first page,
 * and a list whose scrolling slides the floating icon half aside.
 */
public class ExampleActivity extends BaseActivity {
    /**
     * The array's length sets how many pages the carousel has, and each entry is one page's
     * background.
     */
    private static final int[] PAGE_COLORS = {0xFF1E6FD9, 0xFF2EA05A, 0xFFE4393C};
    /**
     * These fields are package-private so the tests in this package can read the views directly.
     */
    FeedsCarouseFigureView carousel;
    TextView target;
    RecyclerView list;
    FloatIcon icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carousel = new FeedsCarouseFigureView(this);
        carousel.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COLORS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The position indexes PAGE_COLORS and stays in range because getCount returns
                // that array's length.
                TextView page = text("Page " + position, PAGE_COLORS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This undoes the addView in instantiateItem, so the pager can drop pages it no
                // longer keeps.
                container.removeView((View) object);
            }
        });
        target = text("Back to the first page", Color.DKGRAY);
        // The target starts gone because page 0 shows first, and the tests expect it visible only
        // on pages past 0.
        target.setVisibility(View.GONE);
        carousel.setTargetView(target);

        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is needed to wrap the
                // row's TextView.
                return new RecyclerView.ViewHolder(text("", Color.GRAY)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Row " + position);
            }

            @Override
            public int getItemCount() {
                // Fifty rows make the list tall enough to scroll, and dragging it is what moves
                // the icon.
                return 50;
            }
        });
        icon = new FloatIcon(this, null);
        // The IconInfo keeps its default field values.
        icon.showIcon(new JDNewProductMainEntity.IconInfo());
        // The icon slides on the list's scroll state changes, not on its offsets.
        list.addOnScrollListener(icon.getScrollListener());

        FrameLayout below = new FrameLayout(this);
        below.addView(list);
        // Here -2 is WRAP_CONTENT, and the gravity pins the icon to the list's bottom-end corner.
        below.addView(icon, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Here -1 is MATCH_PARENT for the width, and the carousel is 200 pixels high.
        root.addView(carousel, -1, 200);
        root.addView(target);
        // A height of 0 with weight 1 gives the list area all the height left below the carousel
        // and target.
        root.addView(below, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    /**
     * Builds a padded label with white text on the given background; it is used for the pages, the
     * target and the rows.
     */
    private TextView text(String text, int background) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        view.setPadding(16, 16, 16, 16);
        return view;
    }
}
