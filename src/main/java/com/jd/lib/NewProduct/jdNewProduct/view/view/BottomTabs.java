/*
 * Builds a row of bottom navigation tabs from remotely loaded style data and switches the page's
 * content fragments when a tab is chosen. The constructor starts the style load. Its callback
 * posts to the UI thread and rebuilds the tab views through buildTabs when the tab count changes.
 * It then refreshes icons, red points and click bindings, and shows the fragment tagged
 * "fragmentB" plus the selected index. Clicks on a different, non-external tab run the same
 * refresh, and selectedIndex is the state shared by the callback, the listeners and
 * getSelectedIndex. setContentFragment and setNetFailLayout must be called before the load
 * answers, because tab 0 adds the content fragment and both outcomes use the fail layout.
 */
package com.jd.lib.NewProduct.jdNewProduct.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.NewProduct.R;
import com.jd.lib.NewProduct.jdNewProduct.BottomTabStyleCallback;
import com.jd.lib.NewProduct.jdNewProduct.util.BottomTabStyleLoader;
import com.jd.lib.NewProduct.jdNewProduct.util.ReportUtil;
import com.jd.lib.NewProduct.jdNewProduct.entity.BottomTabStyleEntity;
import com.jd.lib.NewProduct.jdNewProduct.entity.BottomTabsFreeListBean;
import com.jd.lib.NewProduct.jdNewProduct.view.fragment.MainFragment;
import com.jd.lib.NewProduct.jdNewProduct.view.fragment.TabContentFragment;
import com.jd.lib.NewProduct.listLib.listener.OnTabSelectListener;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.jump.JumpUtil;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.widget.custom.CustomNetFailLayout;
import com.jingdong.jdsdk.utils.SharedPreferencesUtil;
import com.jingdong.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部导航View。
 *
 * 样式数据来自{@link BottomTabStyleLoader}。
 */
public class BottomTabs extends FrameLayout {

    /**
     * Prefix for the preference key that stores, per tab id, the last red-point time already seen;
     * for example, tab id 12 uses the key BOTTOMTAB_STAMP12.
     */
    private final String stampPrefix = "BOTTOMTAB_STAMP";
    private List<BottomTabsFreeListBean> freeTabs; // 底部tab信息列表

    private int selectedIndex = 0; // 当前选中的index
    private MainFragment contentFragment; // 第一个tab对应的Fragment

    private final TabViews tabViews; // 底部tab相关View合集
    private CustomNetFailLayout netFailLayout; // 加载失败提示View
    private OnTabSelectListener<Integer> tabSelectListener; // 底部导航切换监听

    public BottomTabs(Context context, AttributeSet attrs) {
        super(context, attrs);

        tabViews = new TabViews();

        // All tab cells go into this horizontal row; clipChildren is off so children may draw
        // outside their own bounds.
        LinearLayout llRoot = new LinearLayout(context);
        llRoot.setClipChildren(false);
        llRoot.setOrientation(LinearLayout.HORIZONTAL);
        tabViews.container = llRoot;

        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = lp.rightMargin = DPIUtil.dip2px(5);
        addView(llRoot, lp);

        // The context must be a BaseActivity, which this cast and the later fragment-manager
        // lookups need; the result arrives in TabStyleCallback.
        BottomTabStyleLoader.load((BaseActivity) context, new TabStyleCallback());
    }

    /**
     * 底部导航样式请求回调。
     *
     * 成功时刷新背景色和底部导航，失败时显示可点击重试的失败视图。
     */
    private final class TabStyleCallback implements BottomTabStyleCallback {
        /**
         * 显示重试提示。
         */
        private void retryLoad() {
            // Passes onRetryClicked as the retry action, so each tap starts a fresh load with a
            // new callback.
            netFailLayout.showFail(this::onRetryClicked);
        }

        @Override
        public void onFail() {
            // Both outcomes are posted to this view's message queue so the view and fragment work
            // runs on the main thread.
            post(this::retryLoad);
        }

        /**
         * 点击重试后，重新请求底部导航样式。
         */
        private void onRetryClicked(View view) {
            BottomTabStyleLoader.load((BaseActivity) getContext(), new TabStyleCallback());
        }

        @Override
        public void onSuccess(BottomTabStyleEntity.BottomTabStyleResult result) {
            post(() -> applyStyle(result));
        }

        private void applyStyle(BottomTabStyleEntity.BottomTabStyleResult data) {
            netFailLayout.closeFail();
            try {
                // A color that fails to parse is swallowed and the previous background stays.
                setBackgroundColor(Color.parseColor(data.theme.bottomBackColor));
            } catch (Exception e) {
            }
            freeTabs = data.bottomTabsFree;

            // Views are rebuilt only when the tab count differs from the number of built icons;
            // same-sized data reuses the existing views and only refreshes them below.
            if (tabViews.tabIcons.size() != freeTabs.size()) {
                buildTabs();
            }
            Context context = getContext();
            Intent intent;
            // A "to" extra on the launching intent names a tab by jump_key; when it is null,
            // empty, or the context is not an Activity, no tab is forced.
            String to = context instanceof Activity && (intent = ((Activity) context).getIntent()) != null ? intent.getStringExtra("to") : "";
            boolean isRefresh = false;
            // Walks only as far as both the built icons and the new tab list reach; null entries
            // leave their views untouched.
            for (int i = 0; i < tabViews.tabIcons.size(); i++) {
                if (i >= freeTabs.size()) { break; }
                BottomTabsFreeListBean tab = freeTabs.get(i);
                if (tab == null) { continue; }

                // A match selects that tab and removes the extra so the deep link applies once;
                // isRefresh is true only when the match is not the first tab, e.g. a match on the
                // third tab gives selectedIndex 2 and isRefresh true.
                if (!TextUtils.isEmpty(to) && TextUtils.equals(tab.jump_key, to)) {
                    if (context instanceof Activity) {
                        ((Activity) context).getIntent().removeExtra("to");
                    }
                    selectedIndex = i;
                    isRefresh = selectedIndex != 0;
                }

                SimpleDraweeView ivTabIcon = tabViews.tabIcons.get(i);
                String tabIconUrl = i == selectedIndex ? tab.tabIconSelected : tab.tabIcon;
                // The icon's tag caches the URL it last loaded, so an icon reloads only when its
                // URL changes; a fresh view's null tag becomes "null" here. The badge and click
                // binding are refreshed only inside this branch, so a tab with an unchanged URL
                // keeps its earlier binding.
                if (!TextUtils.equals(tabIconUrl, String.valueOf(ivTabIcon.getTag()))) {
                    ivTabIcon.setTag(tabIconUrl);
                    JDImageUtils.displayImage(tabIconUrl, ivTabIcon, JDDisplayImageOptions.createSimple(), false);

                    SimpleDraweeView ivRedPoint = tabViews.tabBadges.get(i);
                    boolean isSelected = selectedIndex == i;
                    boolean showRedPoint = false;
                    // With no stored stamp, an unselected tab shows the dot and a selected tab
                    // stores its redPointTime as seen; with a stamp, a non-zero redPointTime newer
                    // than it does the same. Example: stored 100 and redPointTime 200 show the dot
                    // until the tab is selected, which stores 200 and hides it afterwards.
                    if (!SharedPreferencesUtil.contains(stampPrefix + tab.id)) {
                        if (!isSelected) {
                            showRedPoint = true;
                        } else {
                            SharedPreferencesUtil.putLong(stampPrefix + tab.id, tab.redPointTime);
                        }
                    } else {
                        if (tab.redPointTime != 0 && tab.redPointTime > SharedPreferencesUtil.getLong(stampPrefix + tab.id, 0)) {
                            if (!isSelected) {
                                showRedPoint = true;
                            } else {
                                SharedPreferencesUtil.putLong(stampPrefix + tab.id, tab.redPointTime);
                            }
                        }
                    }
                    // The dot drawable is used only when redPointFlag is 1; resource 0 clears the
                    // image.
                    ivRedPoint.setImageResource(showRedPoint && tab.redPointFlag == 1 ? R.drawable.tab_red_point : 0);

                    // Rebinds with the current tab count, which the click report sends as
                    // barNumber.
                    tabViews.tabClickListeners.get(i).bind(i, tab, tabViews.tabIcons.size());
                }
            }
            if (contentFragment != null) {
                // Tells the main fragment whether a deep link moved the selection away from the
                // first tab.
                contentFragment.onTabJump(isRefresh);
            }

            FragmentManager mgr = ((BaseActivity) getContext()).getSupportFragmentManager();
            // Fragments are found by the tag buildTabs gave them; an index with no fragment, such
            // as an external or unmapped tab, leaves the shown content as it was.
            Fragment selectedFragment = mgr.findFragmentByTag("fragmentB" + selectedIndex);

            if (selectedFragment != null) {
                List<Fragment> fragments = mgr.getFragments();
                // Each fragment gets its own transaction committed at once: the selected one is
                // hidden and shown so it ends visible, each other fragment tagged "fragmentB..."
                // is hidden, and fragments with other tags are left alone.
                for (Fragment f : fragments) {
                    FragmentTransaction transaction = mgr.beginTransaction();
                    if (selectedFragment == f) {
                        transaction.hide(f)
                            .show(f)
                            .commitNowAllowingStateLoss();
                    } else if (f.getTag() != null && f.getTag().startsWith("fragmentB")) {
                        transaction.hide(f)
                            .commitNowAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * 底部导航的点击监听。
     *
     * 点击后通知选中监听，外链tab跳转网页，其他tab切换选中态和Fragment，并上报点击。
     */
    private final class TabClickListener implements OnClickListener {
        /**
         * Set by bind: the tab index, its data entry and the number of built tabs at bind time.
         */
        private int position;
        private BottomTabsFreeListBean tabEntry;
        private int tabCount;

        public final void bind(int position, BottomTabsFreeListBean tabEntry, int tabCount) {
            this.position = position;
            this.tabEntry = tabEntry;
            this.tabCount = tabCount;
        }

        @Override
        public final void onClick(View v) {
            // Until bind has run, tabEntry is null and clicks do nothing.
            if (tabEntry == null) { return; }
            // Clicking the tab that is already selected switches nothing but is still reported
            // below.
            if (selectedIndex != position) {
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(position);
                }
                // An external tab opens its tabUrl through the "m" jump destination and leaves
                // selectedIndex unchanged, so the current tab stays selected.
                if (isExternalTab(tabEntry)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", tabEntry.tabUrl);
                    JumpUtil.execJumpByDes("m", getContext(), bundle);
                } else {
                    // The rest repeats applyStyle's refresh with the clicked index preselected; a
                    // pending "to" extra can still override it.
                    selectedIndex = position;
                    boolean isRefresh = false;
                    Context context = getContext();
                    Intent intent;
                    String to = context instanceof Activity && (intent = ((Activity) context).getIntent()) != null ? intent.getStringExtra("to") : "";
                    for (int i = 0; i < tabViews.tabIcons.size(); i++) {
                        if (i >= freeTabs.size()) { break; }
                        BottomTabsFreeListBean tab = freeTabs.get(i);
                        if (tab == null) { continue; }

                        if (!TextUtils.isEmpty(to) && TextUtils.equals(tab.jump_key, to)) {
                            if (context instanceof Activity) {
                                ((Activity) context).getIntent().removeExtra("to");
                            }
                            selectedIndex = i;
                            isRefresh = selectedIndex != 0;
                        }

                        SimpleDraweeView ivTabIcon = tabViews.tabIcons.get(i);
                        String tabIconUrl = i == selectedIndex ? tab.tabIconSelected : tab.tabIcon;
                        if (!TextUtils.equals(tabIconUrl, String.valueOf(ivTabIcon.getTag()))) {
                            ivTabIcon.setTag(tabIconUrl);
                            JDImageUtils.displayImage(tabIconUrl, ivTabIcon, JDDisplayImageOptions.createSimple(), false);

                            SimpleDraweeView ivRedPoint = tabViews.tabBadges.get(i);
                            boolean isSelected = selectedIndex == i;
                            boolean showRedPoint = false;
                            if (!SharedPreferencesUtil.contains(stampPrefix + tab.id)) {
                                if (!isSelected) {
                                    showRedPoint = true;
                                } else {
                                    SharedPreferencesUtil.putLong(stampPrefix + tab.id, tab.redPointTime);
                                }
                            } else {
                                if (tab.redPointTime != 0 && tab.redPointTime > SharedPreferencesUtil.getLong(stampPrefix + tab.id, 0)) {
                                    if (!isSelected) {
                                        showRedPoint = true;
                                    } else {
                                        SharedPreferencesUtil.putLong(stampPrefix + tab.id, tab.redPointTime);
                                    }
                                }
                            }
                            ivRedPoint.setImageResource(showRedPoint && tab.redPointFlag == 1 ? R.drawable.tab_red_point : 0);

                            tabViews.tabClickListeners.get(i).bind(i, tab, tabViews.tabIcons.size());
                        }
                    }
                    if (contentFragment != null) {
                        contentFragment.onTabJump(isRefresh);
                    }

                    FragmentManager mgr = ((BaseActivity) getContext()).getSupportFragmentManager();
                    Fragment selectedFragment = mgr.findFragmentByTag("fragmentB" + selectedIndex);

                    if (selectedFragment != null) {
                        List<Fragment> fragments = mgr.getFragments();
                        for (Fragment f : fragments) {
                            FragmentTransaction transaction = mgr.beginTransaction();
                            if (selectedFragment == f) {
                                transaction.hide(f)
                                    .show(f)
                                    .commitNowAllowingStateLoss();
                            } else if (f.getTag() != null && f.getTag().startsWith("fragmentB")) {
                                transaction.hide(f)
                                    .commitNowAllowingStateLoss();
                            }
                        }
                    }
                }
            }
            Map<String, Object> pageParam = new HashMap<>();
            // position is 1-based; after an external-tab click it still names the previously
            // selected tab, since selectedIndex did not change.
            pageParam.put("position", selectedIndex + 1);
            pageParam.put("barName", tabEntry.name);
            pageParam.put("barNumber", tabCount);
            pageParam.put("redPoint", tabEntry.redPointFlag);
            ReportUtil.sendClick(getContext(), "NewProductNative_NavigationDebut", pageParam);
        }
    }

    /**
     * 更新底部导航UI
     *
     * {@link BottomTabsFreeListBean#tabType} 等于6的为外链，{@link BottomTabsFreeListBean#tabUrl} 记录了外链url。
     * 第一个tab使用{@link MainFragment}，其他tab按{@link BottomTabsFreeListBean#tabType} 创建{@link TabContentFragment}。
     */
    public final void buildTabs() {
        // Without loaded tab data nothing is built and the visibility is left as is.
        if (freeTabs == null) { return; }
        setVisibility(View.VISIBLE);
        // Normal tabs share one weighted layout so they split the row width equally; their icons
        // are 45dp squares centred in the cell.
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        clp.gravity = Gravity.CENTER;
        clp.weight = 1;
        RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(DPIUtil.dip2px(45), DPIUtil.dip2px(45));
        ivlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Old views and listeners are dropped; all fragment additions go into one transaction
        // committed at the end.
        tabViews.clear();
        FragmentTransaction transaction = ((BaseActivity) getContext()).getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < freeTabs.size(); i++) {
            BottomTabsFreeListBean tab = freeTabs.get(i);
            // Each icon gets a distinct id offset from bottom_tab_id, e.g. the third tab uses
            // bottom_tab_id + 2, which the badge's ALIGN_RIGHT rule refers to.
            int tabViewId = R.id.bottom_tab_id + i;
            String tag = "fragmentB" + i;
            // An external tab is a 70dp icon aligned to the bottom of its cell, gets no fragment,
            // and takes clicks on the icon only; its badge view is never attached but is still
            // stored so the three lists stay index-aligned with freeTabs.
            if (isExternalTab(tab)) {
                SimpleDraweeView ivTabIcon = new SimpleDraweeView(getContext());
                ivTabIcon.setId(tabViewId);
                LinearLayout tabLayout = new LinearLayout(getContext());
                tabLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(DPIUtil.dip2px(70), DPIUtil.dip2px(70));
                flp.leftMargin = flp.rightMargin = DPIUtil.dip2px(8);
                flp.bottomMargin = DPIUtil.dip2px(5);
                flp.gravity = Gravity.BOTTOM;
                tabLayout.addView(ivTabIcon, flp);
                TabClickListener clickListener = new TabClickListener();
                tabViews.addTab(ivTabIcon, new SimpleDraweeView(getContext()), clickListener);
                ivTabIcon.setOnClickListener(clickListener);
                tabViews.container.addView(tabLayout);
            } else {
                RelativeLayout tabLayout = new RelativeLayout(getContext());
                SimpleDraweeView ivTabIcon = new SimpleDraweeView(getContext());
                ivTabIcon.setId(tabViewId);
                SimpleDraweeView ivRedPoint = new SimpleDraweeView(getContext());
                tabLayout.addView(ivTabIcon, ivlp);
                RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The 8dp badge sits 2dp below the top, aligned to the icon's right edge.
                lyp.height = DPIUtil.dip2px(8);
                lyp.width = DPIUtil.dip2px(8);
                lyp.topMargin = DPIUtil.dip2px(2);
                lyp.addRule(RelativeLayout.ALIGN_RIGHT, ivTabIcon.getId());
                tabLayout.addView(ivRedPoint, lyp);

                TabClickListener clickListener = new TabClickListener();
                tabViews.addTab(ivTabIcon, ivRedPoint, clickListener);
                tabLayout.setOnClickListener(clickListener);
                tabViews.container.addView(tabLayout, clp);

                // Tab 0, unless external, hosts the main fragment given to setContentFragment even
                // if its entry is null, so that setter must run before this.
                if (i == 0) {
                    transaction.add(R.id.fragment_container, contentFragment, tag);
                } else if (tab != null) {
                    String key = "";
                    // Tab types 1, 3, 4 and 5 map to native page keys. Any other type, like a null
                    // entry, gets no fragment, so selecting that tab switches no content.
                    switch (tab.tabType) {
                        case 1: // 资讯
                            key = "info";
                            break;
                        case 3:
                            key = "brand";
                            break;
                        case 4:
                            key = "activity";
                            break;
                        case 5: // 试用
                            key = "jdtry_home";
                            break;
                        default:break;
                    }
                    Fragment fragment = null;
                    if (!TextUtils.isEmpty(key)) {
                        // The page key reaches TabContentFragment as its "nativePage" argument.
                        fragment = TabContentFragment.instantiate(getContext(), TabContentFragment.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putString("nativePage", key);
                        fragment.setArguments(bundle);
                    }

                    if (fragment != null) {
                        transaction.add(R.id.fragment_container, fragment, tag);
                    }
                }
            }
        }
        // Committed immediately so the tag lookups that follow in applyStyle find the new
        // fragments.
        transaction.commitNowAllowingStateLoss();
    }

    public final void setTabSelectListener(OnTabSelectListener<Integer> listener) {
        tabSelectListener = listener;
    }

    public final void setContentFragment(MainFragment fragment) {
        this.contentFragment = fragment;
    }

    public final void setNetFailLayout(CustomNetFailLayout layout) {
        this.netFailLayout = layout;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * A null tab counts as a normal tab.
     */
    private static boolean isExternalTab(BottomTabsFreeListBean tab) {
        return tab != null && tab.tabType == 6;
    }

    /**
     * 底部导航相关View合集
     */
    private static final class TabViews {
        LinearLayout container; // 容纳全部的底部导航View
        List<SimpleDraweeView> tabIcons = new ArrayList<>(); // 底部tab图标集合
        List<SimpleDraweeView> tabBadges = new ArrayList<>(); // 底部tab角标集合
        List<TabClickListener> tabClickListeners = new ArrayList<>(); // 底部tab点击事件集合

        /**
         * All three lists grow together, so one index addresses a tab's icon, badge and listener.
         */
        final void addTab(SimpleDraweeView tabIcon, SimpleDraweeView tabBadge, TabClickListener listener) {
            tabIcons.add(tabIcon);
            tabBadges.add(tabBadge);
            tabClickListeners.add(listener);
        }

        void clear() {
            container.removeAllViews();
            tabIcons.clear();
            tabBadges.clear();
            tabClickListeners.clear();
        }
    }
}
