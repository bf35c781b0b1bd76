/*
 * A carousel that hides an optional target view while the first page is selected. It calls the
 * base carousel's onPause and onResume around touches and when its window's visibility changes.
 */
package com.jd.lib.NewProduct.jdNewProduct.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jingdong.app.mall.utils.ui.view.CarouselFigureView;

public class FeedsCarouseFigureView extends CarouselFigureView {

    private View targetView;

    public FeedsCarouseFigureView(Context context) {
        super(context);
    }

    public FeedsCarouseFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Without a target view only the base behaviour runs; with one, page 0 hides it and any
        // other page shows it.
        if (targetView == null) { return; }
        targetView.setVisibility(position == 0 ? GONE : VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Autoplay pauses while touched and resumes when the gesture ends or is cancelled.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPause();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onResume();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE, such as INVISIBLE or GONE, pauses.
        if (visibility == VISIBLE) {
            onResume();
        } else {
            onPause();
        }
    }

    public final void setTargetView(View view) {
        targetView = view;
    }
}
