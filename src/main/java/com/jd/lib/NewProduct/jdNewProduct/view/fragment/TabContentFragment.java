package com.jd.lib.NewProduct.jdNewProduct.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A bottom tab's content: the slot of the host's native page named by the "nativePage" argument. */
public class TabContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        // requireArguments throws without arguments; a missing "nativePage" shows as "Page: null".
        page.setText("Page: " + requireArguments().getString("nativePage"));
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        return page;
    }
}
