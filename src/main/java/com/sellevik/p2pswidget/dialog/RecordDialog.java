/*
 * Fills a fixed detail card from a loosely typed map when the dialog is created. The head image is
 * chosen by IconUtils from gender and head_pic. Each text goes through a format string resource,
 * with StringUtil.checkVal2 filling the placeholder. Only the close label dismisses it.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

/**
 * Shows an account's recording details as the record detail request returns them: head picture,
 * name, post (department and quarter) and record_code; missing values read "无".
 */
public class RecordDialog extends AppCompatDialog {

    /**
     * Kept by reference, not copied, and read only when onCreate runs, so later changes to the map
     * show only if the dialog is created again.
     */
    private final Map<String, Object> mData;

    public RecordDialog(Context context, int theme, Map<String, Object> data) {
        super(context, theme);
        this.mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_widget_core);
        ImageView head = findViewById(R.id.iv_widget_core_record_head);
        TextView name = findViewById(R.id.tv_widget_core_record_name);
        TextView post = findViewById(R.id.tv_widget_core_record_post);
        TextView code = findViewById(R.id.tv_widget_core_record_code);

        IconUtils.setUserHeadImg(head, JsonUtils.getMapStr(mData, "gender"), JsonUtils.getMapStr(mData, "head_pic"));
        name.setText(getContext().getString(R.string.widget_core_record_name,
                StringUtil.checkVal2(JsonUtils.getMapStr(mData, "realname"))));
        // When getMapStr gives an empty string for one part, trim removes the leftover space, e.g.
        // "Sales" + " " + "" becomes "Sales". With both parts empty, checkVal2 gets "".
        String postText = (JsonUtils.getMapStr(mData, "department_name") + " " + JsonUtils.getMapStr(mData, "quarter_name")).trim();
        post.setText(getContext().getString(R.string.widget_core_record_post, StringUtil.checkVal2(postText)));
        code.setText(getContext().getString(R.string.widget_core_record_code,
                StringUtil.checkVal2(JsonUtils.getMapStr(mData, "record_code"))));

        findViewById(R.id.tv_widget_core_record_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
