package com.jd.lib.NewProduct.jdNewProduct.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jd.lib.NewProduct.R;
import com.jd.lib.NewProduct.jdNewProduct.entity.JDNewProductMainEntity;
import com.jd.lib.NewProduct.jdNewProduct.util.BottomTabStyleLoader;
import com.jd.lib.NewProduct.jdNewProduct.view.view.CusXviewAndImg;
import com.jd.lib.NewProduct.jdNewProduct.view.view.FloatIcon;

/** The first tab's page: the floating icon and the web popup with its card, from the API's main page data. */
public class MainFragment extends Fragment {
    private FloatIcon floatIcon;
    private CusXviewAndImg xviewAndImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.newproduct_main_fragment, container, false);
        floatIcon = root.findViewById(R.id.float_icon_view);
        xviewAndImg = root.findViewById(R.id.xviewAndImg);
        // Loads on every view creation; the answer comes later on the main thread.
        load();
        return root;
    }

    /** Called by the bottom tabs when a tab is chosen; refresh loads the page data again. */
    public void onTabJump(boolean refresh) {
        // Choosing a tab without refresh keeps the data shown.
        if (refresh) {
            load();
        }
    }

    private void load() {
        BottomTabStyleLoader.request("mainPage.json", JDNewProductMainEntity.class, data -> {
            // The callback uses the views of the latest onCreateView. Null data leaves them as
            // they are.
            if (data != null) {
                floatIcon.showIcon(data.iconInfo);
                xviewAndImg.bindInfo(data.newXViewInfo);
            }
        });
    }
}
