package com.synoren.lock.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.bean.PicInfo;

import java.util.List;

/**
 * Pages come from items when it is non-empty, otherwise from resIds; the same choice sets the
 * count in getCount().
 */
public class LockScreenFragmentAdapter extends MyFragmentStatePagerAdapter {

    private List items;
    private int[] resIds;

    // -2: every page counts as changed and is recreated
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    public LockScreenFragmentAdapter(FragmentManager fragmentManager, List items,int[] resIds)
    {
        super(fragmentManager);
        this.items=items;
        this.resIds=resIds;
    }

    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        if (items.isEmpty())
        {
            // The resource id is passed as position; the last index is flagged as the last
            // picture.
            return LockScreenFragment.newInstance(resIds[position],position,position == resIds.length - 1);
        }
        else
        {
            return LockScreenFragment.newInstance((PicInfo) items.get(position),position,position == items.size() - 1);
        }
    }


    @Override
    public int getCount() {

        return items.isEmpty()?resIds.length:items.size();
    }
}
