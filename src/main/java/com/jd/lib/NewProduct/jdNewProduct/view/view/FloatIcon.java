/*
 * A floating icon that toggles a stored skin flag or runs a jump when tapped, and slides half its
 * width to the right while a list is dragged. showIcon binds the data, sets the click handler and
 * reports an exposure. The RecyclerView listener from getScrollListener calls expand on drag and
 * collapse on idle, and the shifted flag keeps those two animations paired.
 */
package com.jd.lib.NewProduct.jdNewProduct.view.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.NewProduct.R;
import com.jd.lib.NewProduct.jdNewProduct.util.ReportUtil;
import com.jd.lib.NewProduct.jdNewProduct.entity.JDNewProductMainEntity;
import com.jingdong.common.jump.JumpUtil;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮图标View，点击切换皮肤或跳转。
 *
 * 列表拖动时向右平移半个宽度，停止后复位。
 */
public class FloatIcon extends LinearLayout {

    private ScrollListener scrollListener;
    private SimpleDraweeView iconView;
    private boolean shifted = false;

    public FloatIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_icon, this, true);
        iconView = findViewById(R.id.float_icon);

        setVisibility(View.GONE);
    }

    /**
     * 滑动监听，控制FloatIcon组件的平移和复位。
     */
    public static final class ScrollListener extends RecyclerView.OnScrollListener {
        private FloatIcon owner;

        public ScrollListener(FloatIcon owner) {
            this.owner = owner;
        }

        @Override
        public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Settling is ignored, so after a fling the icon stays shifted until scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                owner.expand();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                owner.collapse();
            }
        }
    }

    public final RecyclerView.OnScrollListener getScrollListener() {
        // Created lazily and reused, so every call returns the same listener instance.
        if (scrollListener == null) {
            scrollListener = new ScrollListener(this);
        }
        return scrollListener;
    }

    public final void showIcon(JDNewProductMainEntity.IconInfo data) {
        // Null data hides the icon; the old click handler is not cleared.
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        JDImageUtils.displayImage(data.iconUrl, iconView);
        setOnClickListener(v -> onIconClicked(data, v));

        Map<String, Object> pageParam = new HashMap<>();
        pageParam.put("url", data.linkUrl);
        // Skin icons (type 2) report the current skin status as text, e.g. "0"; other icons send
        // "A" plus their id, e.g. "A7".
        pageParam.put("iconam", data.type == 2 ? SharedPreferencesUtil.getInt("NEWPRODUCT_SKIN_STATUS", 0) + "" : "A" + data.id);
        ReportUtil.sendExposure(getContext(), "NewProdNative_IconExpo", pageParam);
    }

    private static void onIconClicked(JDNewProductMainEntity.IconInfo data, View v) {
        if (data == null) { return; }

        Map<String, Object> pageParam = new HashMap<>();
        pageParam.put("url", data.linkUrl);
        // Built before the toggle below, so a skin click reports the status from before the
        // switch.
        pageParam.put("iconam", data.type == 2 ? SharedPreferencesUtil.getInt("NEWPRODUCT_SKIN_STATUS", 0) + "" : "A" + data.id);
        if (data.type == 2) {
            // 皮肤切换
            int current = SharedPreferencesUtil.getInt("NEWPRODUCT_SKIN_STATUS", 0);
            // A stored 0 becomes 1, and any other value becomes 0.
            SharedPreferencesUtil.putInt("NEWPRODUCT_SKIN_STATUS", current == 0 ? 1 : 0);
        } else {
            // 跳转
            JumpUtil.execJump(v.getContext(), data.jump, -1);
        }
        ReportUtil.sendClick(v.getContext(), "NewProdNative_Icon", pageParam);
    }

    /**
     * 向右平移半个宽度
     */
    public final void expand() {
        // Repeated drag events do nothing while the icon is shifted. The offset is half the
        // current width by integer division, so a width of 101 gives 50.
        if (shifted) { return; }
        shifted = true;
        ObjectAnimator.ofFloat(this, "translationX", 0F, getWidth()/2).start();
    }

    /**
     * 平移复位
     */
    public final void collapse() {
        if (!shifted) { return; }
        shifted = false;
        // The start offset is half the width read now, so it matches expand only if the width has
        // not changed in between.
        ObjectAnimator.ofFloat(this, "translationX", getWidth()/2, 0F).start();
    }

    public static int getSkinStatus() {
        return SharedPreferencesUtil.getInt("NEWPRODUCT_SKIN_STATUS", 0);
    }
}
