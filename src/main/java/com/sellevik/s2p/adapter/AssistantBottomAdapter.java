package com.sellevik.s2p.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class AssistantBottomAdapter extends PagerAdapter {

    /**
     * Pages are the views in this list, in order; the adapter never copies it, so changes by the
     * owner show only after notifyDataSetChanged.
     */
    ArrayList<View> list;

    public AssistantBottomAdapter(ArrayList<View> list) {
        this.list = list;
    }

    //return  the number of the pages
    @Override
    public int getCount() {
        return list.size();
    }

    //view  instance object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches only its own
        // key.
        return view == object;
    }

    //删除页卡
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than the passed object, so the list must not have shifted
        // since the page was added.
        container.removeView(list.get(position));

    }

    //Called when the change of the shown pages is done
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    //Returns the page title, null by default
    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    //Create page cards
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // A view can have one parent only; adding it again before destroyItem removed it throws.
        container.addView(list.get(position));


        return list.get(position);

    }
}
