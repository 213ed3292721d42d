/*
 * Shows the dashboard's doctor-level card. prepareComponent first looks up the views, then fills
 * them from the "dashboard" map passed in the intent bundle. The map's home_module_name becomes
 * the card title and is kept in a field that DoctorLevelClickListener reads when the card is
 * tapped. The first three entries of its "list" array fill three fixed title, amount and arrow
 * slots, and refreshComponent does nothing.
 */
package com.sellevik.p2pscomp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DoctorLevelComponent extends BaseComponent {

    private TextView tv_today_name;
    private TextView tv_change_title_a;
    private TextView tv_change_amount_a;
    private ImageView img_increase_a;
    private TextView tv_change_title_b;
    private TextView tv_change_amount_b;
    private ImageView img_increase_b;
    private TextView tv_change_title_c;
    private TextView tv_change_amount_c;
    private ImageView img_increase_c;
    /**
     * Set from the intent data in initData and read by DoctorLevelClickListener as the title of
     * the next screen.
     */
    String home_module_name;
    /**
     * Replaced in initData by the bundle's "dashboard" value, so the empty LinkedHashMap it starts
     * with is not what gets read.
     */
    Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.component_doctor_level;
    }

    @Override
    public void prepareComponent() {
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        MaterialCardView cv_click = f(R.id.cv_click);
        tv_today_name = f(R.id.tv_today_name);
        tv_change_title_a = f(R.id.tv_change_title_a);
        tv_change_amount_a = f(R.id.tv_change_amount_a);
        img_increase_a = f(R.id.img_increase_a);
        tv_change_title_b = f(R.id.tv_change_title_b);
        tv_change_amount_b = f(R.id.tv_change_amount_b);
        img_increase_b = f(R.id.img_increase_b);
        tv_change_title_c = f(R.id.tv_change_title_c);
        tv_change_amount_c = f(R.id.tv_change_amount_c);
        img_increase_c = f(R.id.img_increase_c);
        // The listener keeps a reference to this component so that it reads home_module_name at
        // click time rather than now.
        cv_click.setOnClickListener(new DoctorLevelClickListener(this));
    }

    private void initData() {
        Bundle mIntentData = getIntentData();
        map = (Map<String, Object>) mIntentData.getSerializable("dashboard");
        // The bundle is emptied once the map has been taken out of it.
        mIntentData.clear();
        home_module_name = JsonUtils.getMapStr(map,"home_module_name");
        tv_today_name .setText(home_module_name);
        ArrayList<Map<String, Object>> listmap = JsonUtils.getArray(map,"list");
        // Only indices 0, 1 and 2 have slots; any later entries are read but not shown, and if the
        // list is shorter, the unused slots keep their layout defaults.
        for (int i = 0; i < listmap.size(); i++) {
            String title = JsonUtils.getMapStr(listmap.get(i), "title");
            String count = JsonUtils.getMapStr(listmap.get(i), "count");
            int change = JsonUtils.getMapInt(listmap.get(i), "change");
            if (i==0){
                tv_change_title_a.setText(title);
                tv_change_amount_a.setText(count);
                img_increase_a.setVisibility(View.VISIBLE);
                // The arrow follows the sign of change: for example, 3 shows the red increase
                // icon, -2 shows the green decline icon, and 0 hides the arrow, which is why
                // visibility is first reset to VISIBLE.
                if (change>0){
                    img_increase_a.setImageResource(R.drawable.icon_arrow_increase_red);
                }else if (change <0 ){
                    img_increase_a.setImageResource(R.drawable.icon_arrow_decline_green);
                }else {
                    img_increase_a.setVisibility(View.GONE);
                }

            }
            // Same rules as the first slot, applied to the second entry.
            if (i==1){
                tv_change_title_b.setText(title);
                tv_change_amount_b.setText(count);
                img_increase_b.setVisibility(View.VISIBLE);
                if (change>0){
                    img_increase_b.setImageResource(R.drawable.icon_arrow_increase_red);
                }else if (change <0 ){
                    img_increase_b.setImageResource(R.drawable.icon_arrow_decline_green);
                }else {
                    img_increase_b.setVisibility(View.GONE);
                }
            }
            // Same rules again, for the third entry.
            if (i==2){
                tv_change_title_c.setText(title);
                tv_change_amount_c.setText(count);
                img_increase_c.setVisibility(View.VISIBLE);
                if (change>0){
                    img_increase_c.setImageResource(R.drawable.icon_arrow_increase_red);
                }else if (change <0 ){
                    img_increase_c.setImageResource(R.drawable.icon_arrow_decline_green);
                }else {
                    img_increase_c.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Empty: the card is filled only once, from the intent data in prepareComponent.
     */
    @Override
    public void refreshComponent(Map<String, Object> args, Boolean finishActivity) {

    }
}
