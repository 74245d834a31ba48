/*
 * Feeds a pager with an endless run of list fragments built from datas, wrapping positions with a
 * modulo.
 */
package com.huawei.ardr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.huawei.ardr.ArListActivity;
import com.huawei.ardr.entity.ArClassesInfo;
import com.huawei.ardr.fragment.RecyclerViewFragment;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<ArClassesInfo> datas;
    private ArListActivity.MyHandler handler;


    public MyFragmentPagerAdapter(FragmentManager fm, List<ArClassesInfo> datas,ArListActivity.MyHandler handler) {
        super(fm);
        this.datas = datas;
        this.handler = handler;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 get an empty Fragment, and any other position maps into datas by
        // modulo; with three entries, position 4 uses datas[1]. getCount returns zero for empty
        // datas, so the modulo never divides by zero.
        if(position!=0&&position!=1){
            return RecyclerViewFragment.newInstance(returnClassId(datas.get(position%datas.size()).getClassId()),handler);
        }else {
            return new Fragment();
        }
    }

    /**
     * Swaps ids 1 and 3; any other id, 2 included, becomes "2".
     */
    private String returnClassId(int id){
        if(id==1){
            return "3";
        }else if(id==3){
            return "1";
        }else {
            return "2";
        }
    }

    @Override
    public int getCount() {
        // Null or empty datas gives no pages.
        return datas != null && !datas.isEmpty() ? Integer.MAX_VALUE : 0;
    }
}
