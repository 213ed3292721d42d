/*
 * Shows a fixed-layout dialog filled from a string-keyed map: an icon chosen by the "cls" value, a
 * title, a subtitle and an image loaded from "img_url". onCreate inflates the layout and initView
 * reads the map through JsonUtils.getMapStr once, so later changes to the map are not shown. The
 * close image is the one view given this dialog as click listener. Its taps go to
 * RepeatClickAspect inside a YueLaiDialogClickClosure, and handleClick then reports false with an
 * empty Bundle to OnDialogItemListener.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class YueLaiDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Describes this class's onClick for the join point built on each tap.
     */
    private static final JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("YueLaiDialog.java", YueLaiDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.YueLaiDialog",
                        "android.view.View", "view", "", "void"), 89);
    }

    private Context mContext;
    private OnDialogItemListener mOnDialogItemListener;

    /**
     * Replaced by the map passed to the four-argument constructor; the one-argument constructor
     * keeps this empty map and leaves mContext and the listener unset.
     */
    private Map<String, Object> dialogModels = new LinkedTreeMap<String, Object>();


    public YueLaiDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's map object itself rather than a copy.
     */
    public YueLaiDialog(Context context, int themeResId, Map<String, Object> dialogModels, OnDialogItemListener onDialogItemListener) {
        super(context, themeResId);
        mContext = context;
        this.mOnDialogItemListener = onDialogItemListener;
        this.dialogModels = dialogModels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_yue_lai);
        initView();
    }


    private void initView() {
        IconTextView ictv_icon = findViewById(R.id.ictv_icon);
        TextView tv_dialog_title = findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_subtitle = findViewById(R.id.tv_dialog_subtitle);
        ImageView iv_widget_dialog_close = findViewById(R.id.iv_widget_dialog_close);
        ImageView iv_widget_dialog_img = findViewById(R.id.iv_widget_dialog_img);
        // Layouts without the close image skip the listener, and then no tap ever reaches
        // handleClick.
        if (iv_widget_dialog_close != null) {
            iv_widget_dialog_close.setOnClickListener(this);
        }

        String cls = JsonUtils.getMapStr(dialogModels, "cls");
        IconUtils.setClassIcon(ictv_icon, cls, 0);
        tv_dialog_title.setText(JsonUtils.getMapStr(dialogModels, "title"));

        String is_show_detail = JsonUtils.getMapStr(dialogModels, "is_show_detail");

        // cls "5" hides icon, title and subtitle while keeping their space, but is_show_detail "1"
        // below overrides that, e.g. cls "5" with is_show_detail "1" ends fully visible.
        if ("5".equals(cls)) {
            ictv_icon.setVisibility(View.INVISIBLE);
            tv_dialog_title.setVisibility(View.INVISIBLE);
            tv_dialog_subtitle.setVisibility(View.INVISIBLE);
        } else {
            ictv_icon.setVisibility(View.VISIBLE);
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_subtitle.setVisibility(View.VISIBLE);
        }
        if ("1".equals(is_show_detail)) {//显示所有内容
            ictv_icon.setVisibility(View.VISIBLE);
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_subtitle.setVisibility(View.VISIBLE);
        }

        tv_dialog_subtitle.setText(JsonUtils.getMapStr(dialogModels, "sub_title"));
        // The image is loaded with IconUtils.setPicNoCache, and the same img_url value is logged.
        IconUtils.setPicNoCache(iv_widget_dialog_img, JsonUtils.getMapStr(dialogModels, "img_url"));
        LogUtils.normal("悦来圈图====>" + JsonUtils.getMapStr(dialogModels, "img_url"));

    }

    /**
     * Any view other than the close image is ignored, and the listener must have been given
     * because it is called without a null check.
     */
    static void handleClick(YueLaiDialog dialog, View v, JoinPoint point) {
        if (v.getId() == R.id.iv_widget_dialog_close) {
            dialog.mOnDialogItemListener.onClick(dialog, false, new Bundle());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks go through RepeatClickAspect to throttle repeated taps
        try {
            // The state order dialog, view, join point must match the casts in
            // YueLaiDialogClickClosure.run.
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            aspect.throttleClick(new YueLaiDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect leave onClick unchanged through the generic rethrow
            // below.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
