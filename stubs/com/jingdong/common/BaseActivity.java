package com.jingdong.common;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for the host's base activity, which can't be had here: a plain FragmentActivity. */
public class BaseActivity extends FragmentActivity {
}
