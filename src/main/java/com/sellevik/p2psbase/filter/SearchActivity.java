/*
 * Search screen reached through a router path. It reads an int "type" from the intent data to
 * choose the toolbar title. When the search text is tapped, it posts the entered text as a SEARCH
 * event on the event bus and closes itself.
 */
package com.sellevik.p2psbase.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pswidget.utils.IconUtils;

@Route(path = "/p2psbase/filter/search")
public class SearchActivity extends BaseActivity{

    private EditText edSearch;
    /**
     * Stays 0 when there is no intent data or no "type" key. Values 1 to 4 select the daily
     * report, weekly report, monthly report and weekly plan search titles, and any other value
     * leaves the toolbar title unset by this code.
     */
    private int type;
    private TextView tvSearch;
    private LinearLayout mLlBaseTopBg;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
    }

    private void initView() {
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        edSearch =  findViewById(R.id.ed_search);
        tvSearch = (TextView)findViewById(R.id.tv_search);
        // Sends taps to this activity's onClick, which first lets the base class handle the view.
        tvSearch.setOnClickListener(this);
        Bundle intentData = getIntentData();
        if (intentData != null) {
            type = intentData.getInt("type");
        }
        switch (type) {
            case 1:
                setTitle("日报搜索");
                break;
            case 2:
                setTitle("周报搜索");
                break;
            case 3:
                setTitle("月报搜索");
                break;
            case 4:
                setTitle("周计划搜索");
                break;
        }
    }

    private void setTitle(String titel){
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), titel, "",  "", mLlBaseTopBg);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_search) {
            // Appending "" turns the Editable into a String, so an empty field sends an empty
            // string. The activity then closes, leaving the event subscriber to act on the text.
            EventBusUtil.sendEvent(new Event<String>(FilterContants.SEARCH, edSearch.getText()+""));
            finish();
        }
    }
}
