/*
 * A click listener for a whole form row that opens the editor matching the row's view type. The
 * adapter creates one per bind, capturing that bind's value view, edit text, position, title,
 * required flag and a copy of the field map. As in AddPhotoWidgetAdapter$3, onClick sends the tap
 * through RepeatClickAspect.throttleClick with an AddPhotoWidgetAdapter$4$AjcClosure1, whose run
 * calls the static handleClick. handleClick dispatches on viewType to the adapter's single or
 * multiple choice dialog, its text hooks, its date picker or goods-selection navigation. Any other
 * type, such as 5 or 6, falls to the default case and does nothing.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddPhotoWidgetAdapter$4 implements View.OnClickListener {
    /**
     * Static part of the onClick join point, built once in the static initializer and shared by
     * all instances.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final AddPhotoWidgetAdapter adapter;
    /**
     * viewType is the row's type as returned by getChildViewType. type is the same field parsed
     * with Integer.parseInt in onBindChildViewHolder, and only singleDialog receives it.
     */
    final int viewType;
    /**
     * ictvContent and etTypeVal are the views of the row as it was bound when the listener was
     * created, and the editors write their result into them.
     */
    final IconTextView ictvContent;
    final int childPosition;
    final String title;
    final int type;
    final String isRequired;
    final AppCompatEditText etTypeVal;
    final Map data;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AddPhotoWidgetAdapter.java", AddPhotoWidgetAdapter$4.class);
        clickJoinPoint =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.AddPhotoWidgetAdapter$4", "android.view.View", "view", "", "void"), 473);
    }

    AddPhotoWidgetAdapter$4(AddPhotoWidgetAdapter adapter, int viewType, IconTextView ictvContent, int childPosition, String title, int type, String isRequired, AppCompatEditText etTypeVal, Map data) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.ictvContent = ictvContent;
        this.childPosition = childPosition;
        this.title = title;
        this.type = type;
        this.isRequired = isRequired;
        this.etTypeVal = etTypeVal;
        this.data = data;
    }

    // Runs the click through RepeatClickAspect so repeated taps are throttled
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new AddPhotoWidgetAdapter$4$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

  static final void handleClick(AddPhotoWidgetAdapter$4 listener, View view, JoinPoint joinPoint) {
        switch (listener.viewType) {
                    case 1://=>单选
                        listener.adapter.singleDialog(listener.ictvContent, listener.childPosition, listener.title, listener.type, listener.isRequired);
                        break;
                    case 2://=>多选
                         listener.adapter.multipleDialog(listener.ictvContent, listener.childPosition);

                        break;
                    case 3://=>单行文本
                        listener.adapter.singleLineText(listener.etTypeVal);
                        break;
                    case 4://=>多行文本
                        listener.adapter.multipleLineText(listener.etTypeVal);
                        break;
                    case 8://=>时间选择

                        // Concatenating with an empty string turns a missing date_format into the
                        // text "null". dateSelector and getTime then match none of their cases and
                        // keep the year-month-day defaults.
                        String date_format = listener.data.get("date_format") + "";
                         listener.adapter.dateSelector(date_format, listener.ictvContent, listener.childPosition);
                        break;
                    case 18://=>商品选择
                        Bundle bundle = new Bundle();
                        // The row's current USRVAL_ID list is converted to strings and sent as
                        // selectGoodIdList, so the selection screen receives the goods already
                        // chosen.
                        ArrayList<String> selectGoodIdList = new ArrayList<>();
                        ArrayList<Map<String, Object>> tempList = JsonUtils.getArray(listener.data, BaseConstants.USRVAL_ID);
                        for (int i = 0; i < tempList.size(); i++) {
                            selectGoodIdList.add(tempList.get(i) + "");
                        }
                        // A doctorid that is non-empty and not "0" sets both doctor flags and is
                        // sent as client_id. With doctorid "0" or empty, the adapter's client_id
                        // is sent and no doctor flags are set.
                        if (StringUtil.isNotEmpty(listener.adapter.doctorid)&&!"0".equals(listener.adapter.doctorid)){
                            bundle.putString("is_doctor_visit","1");
                            bundle.putString("is_doctor","1");
                        }
                        bundle.putString("client_id", StringUtil.isNotEmpty(listener.adapter.doctorid)&&!"0".equals(listener.adapter.doctorid) ? listener.adapter.doctorid : listener.adapter.client_id);
                        bundle.putStringArrayList("selectGoodIdList", selectGoodIdList);
                        bundle.putString("title", listener.title);
                        bundle.putString("goods_choose_range", listener.data.get("goods_choose_range") + "");
                        bundle.putInt("childPosition", listener.childPosition);
                        // photoIndex and childPosition are read when the tap happens and tell the
                        // receiving screen which photo and row the result belongs to.
                        bundle.putInt("photoIndex", listener.adapter.photoIndex);
                        bundle.putString("from", "2");

                        bundle.putString("field_id", listener.data.get("id") + "");
                        bundle.putString("multi_select", listener.data.get("multi_select") + "");

                        // is_choose_categories equal to "1" opens the category-based selection
                        // route. Any other value, including a missing one, opens the plain goods
                        // route with the same Bundle.
                        if ("1".equals(JsonUtils.getMapStr(listener.data, "is_choose_categories"))) {
                            listener.adapter.mPhotoActivity.navigateTo("/p2pscrm/activity/file/select/SelectCategoryGoods", bundle);
                        } else {
                            listener.adapter.mPhotoActivity.navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
                        }

                        // The adapter's optional View.OnClickListener is notified only for goods
                        // rows, after navigation has been requested.
                        if (listener.adapter.mOnClickListener != null) {
                            listener.adapter.mOnClickListener.onClick(view);
                        }
                        break;
                    default:
                        break;
                }

  }
}
