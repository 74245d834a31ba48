/*
 * Shows the AR examples of one class as a four-column grid and fills it from the server.
 * newInstance puts the class id into the arguments and the handler into a field. onCreateView
 * builds the adapter over mList and then asks ArExampleManager for the list. That request's
 * callback refills the same list and tells the adapter to redraw.
 */
package com.huawei.ardr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ardr.ArListActivity;
import com.huawei.ardr.R;
import com.huawei.ardr.adapter.ArExampleAdapter;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.interfaces.ArExampleInterface;
import com.huawei.ardr.manager.ArExampleManager;
import com.huawei.ardr.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the AR list: the AR examples of one class type (ArExampleManager also caches them
 * in DataCacheManger.modelData).
 */
public class RecyclerViewFragment extends Fragment implements ArExampleInterface<List<ArExampleInfo>> {
    private static final String CLASS_ID = "classId";

    /** Kept in a field: a handler cannot go into the arguments. */
    private ArListActivity.MyHandler mHandler;
    private final List<ArExampleInfo> mList = new ArrayList<>();
    private ArExampleAdapter mAdapter;

    public static RecyclerViewFragment newInstance(String classId, ArListActivity.MyHandler handler) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        Bundle args = new Bundle();
        args.putString(CLASS_ID, classId);
        fragment.setArguments(args);
        fragment.mHandler = handler;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_ar_example);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ArExampleAdapter(mList, getActivity(), mHandler);
        recyclerView.setAdapter(mAdapter);
        // Sent only after mAdapter exists, so getArExampleListData can notify it; a new request
        // goes out each time the view is created.
        new ArExampleManager(this).requestArExampleList(getArguments().getString(CLASS_ID));
        return view;
    }

    @Override
    public void getArExampleListData(List<ArExampleInfo> result, String typeId) {
        // Clears and refills the very list the adapter already holds, so the adapter shows the new
        // rows without being rebuilt; typeId is not used.
        mList.clear();
        mList.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onArExampleError() {
        // Only logs, so on failure the grid keeps its current rows, or stays empty on the first
        // load.
        LogUtil.i("onArExampleError()");
    }
}
