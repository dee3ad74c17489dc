/*
 * Empty base on the framework android.app.Fragment, not the AndroidX one.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
