/*
 * Bottom sheet shown after a file or image upload: it displays the uploaded file's name, size and
 * extension icon, and lists one "添加到<title>" row per target widget. Callers set the widget list
 * and file info before the popup is created, because onCreate finds the views, fills them once
 * from those two fields, then wires the cancel row. Tapping a row passes that widget map and the
 * file map to the dismiss listener and closes the popup.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.click.ClickFilter;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: 上传文件和图片后,弹出框
 */
public class UploadFileWidgetPopup extends BottomPopupView {

    private TextView cancel, tv_file_name, tv_file_size;
    private LinearLayout ll_widget_list;
    private ImageView iv_file_icon;

    /**
     *  可添加到的控件的所有信息
     */
    private ArrayList<Map<String, Object>> widgetList = new ArrayList<>();
    /** 上传文件的信息*/
    Map<String, Object> fileInfo = new LinkedHashMap<>();
    private Context mContext;

    public UploadFileWidgetPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        configList();
        initEvent();
    }

    /**
     * 获取控件
     */
    private void findView() {
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        tv_file_size = (TextView) findViewById(R.id.tv_file_size);
        iv_file_icon = (ImageView) findViewById(R.id.iv_file_icon);
        ll_widget_list = (LinearLayout) findViewById(R.id.ll_widget_list);
        cancel = (TextView) findViewById(R.id.cancel);
    }


    /**
     * Null is replaced by an empty list, so configList can loop without a null check; the caller's
     * list is stored by reference.
     */
    public void setWidgetList(ArrayList<Map<String, Object>> widgetList) {
        this.widgetList = widgetList == null ? new ArrayList<>() : widgetList;
    }

    public void bindData(ArrayList<Map<String, Object>> flate){

    }

    /**
     * Null becomes an empty map; configList reads the keys "file_name_ext" and "file_size" from
     * it, so set this before the popup is first created.
     */
    public void setFileInfo(Map<String, Object> fileInfo) {
        this.fileInfo = fileInfo == null ? new LinkedHashMap<>() : fileInfo;
    }

    /**
     * 填充文件信息和控件列表的数据
     */
    private void configList() {

        String name = JsonUtils.getMapStr(fileInfo, "file_name_ext");

        tv_file_name.setText(name);
        tv_file_size.setText(JsonUtils.getMapStr(fileInfo, "file_size"));

        // Takes the text after the last dot, e.g. "report.pdf" gives "pdf"; when the name has no
        // dot, lastIndexOf returns -1 and the whole name is used.
        String ext = name.substring(name.lastIndexOf(".") + 1);

        IconUtils.setAnnexIconForExt(iv_file_icon, ext);

        // Drops earlier rows so the list holds exactly one row per entry in widgetList.
        ll_widget_list.removeAllViews();

        for (int i = 0; i < widgetList.size(); i++) {

            // Final so each row's click listener captures its own widget map.
            final Map<String, Object> widget = widgetList.get(i);

            View view = View.inflate(mContext, R.layout.widget_item_text_ver_center3, null);
            TextView widget_list_ver_center_text = (TextView) view.findViewById(R.id.tv_widget_list_ver_center_text);
            widget_list_ver_center_text.setText("添加到"+JsonUtils.getMapStr(widget, "title"));


            widget_list_ver_center_text.setOnClickListener(new View.OnClickListener() {
                @ClickFilter
                @Override
                public void onClick(View v) {
                    if (mOnPopupDismissListener != null) {
                        // Reports the chosen target widget together with the file info before
                        // closing; the third argument is passed as null.
                        mOnPopupDismissListener.onPopupDismiss(widget, fileInfo, null);
                    }
                    dismiss();
                }
            });

            ll_widget_list.addView(view);

        }

    }

    /**
     * 初始化事件  -- 取消
     */
    private void initEvent() {

        cancel.setOnClickListener(new View.OnClickListener() {

            @ClickFilter
            @Override
            public void onClick(View view) {

                // Cancel only notifies the listener from setCancelListener; nothing here dismisses
                // the popup, and with no listener the tap does nothing.
                if (listener!=null){

                    listener.onCancel();

                }
            }
        });

    }


    @Override
    protected void doAfterShow() {
        super.doAfterShow();
    }


    @Override
    public void dismiss() {
        super.dismiss();

    }

    OnPopupDismissListener2 mOnPopupDismissListener;

    public void setOnPopupDismissListener(OnPopupDismissListener2 onPopupDismissListener) {
        this.mOnPopupDismissListener = onPopupDismissListener;

    }

    OnCancelListener listener;

    public void setCancelListener(OnCancelListener listener){
        this.listener = listener;
    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_upload_file_widget;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85% of the window height, e.g. a 2000 px window gives 1700 px after
        // truncation to int.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }
}
