/*
 * Closes the exam confirmation dialog. On OK it first opens the exam detail route, passing the
 * row's title, exam and material URLs and scene read from the held ExamClickListener.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.utils.JsonUtils;

class ExamDialogCloseListener implements OnCloseListener {
    final ExamClickListener clickListener;

    ExamDialogCloseListener(ExamClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(AppCompatDialog dialog, boolean isOk) {
        if (isOk) {
            Bundle bundle = new Bundle();
            bundle.putString("title", JsonUtils.getMapStr(this.clickListener.cyclePage, "title"));
            bundle.putString("url", this.clickListener.examUrl);
            bundle.putString("material_url", this.clickListener.materialUrl);
            bundle.putString("scene", this.clickListener.scene);
            // This path always asks the detail page for its back-confirmation dialog.
            bundle.putString("is_show_back_dialog", "1");
            this.clickListener.adapter.mExamineListActivity.navigateTo("/p2pslearn/activity/examine/ExamineDetail", bundle);
        }

        // Dismissal runs for both buttons, after navigation when OK was pressed.
        dialog.dismiss();
    }
}
