package com.huawei.ardr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ardr.R;
import com.huawei.ardr.utils.LogUtil;

/**
 * The backdrop of the class screen, under the class's picture and text.
 */
public class ClassFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class, container, false);
    }

    /** The class screen is closing; the backdrop holds nothing to let go. */
    public void onFragmentBackPressed() {
        LogUtil.i("ClassFragment closed");
    }
}
