package com.jingdong.common.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the host's network failure view, which can't be had here: a retry word that calls back on click. */
public class CustomNetFailLayout extends TextView {
    public CustomNetFailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Load failed, tap to retry");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    public void showFail(View.OnClickListener retry) {
        setOnClickListener(retry);
        setVisibility(View.VISIBLE);
    }

    public void closeFail() {
        setVisibility(View.GONE);
    }
}
