/*
 * Builds and shows a full-width bottom sheet with photo, gallery, an optional assistant row and
 * cancel, and wires each row to a listener holding this instance and the dialog. Those listeners
 * read onClickLister when tapped, so the callback may be set before or after showPhotoDiaLog.
 * isShowAssistant, by contrast, is read only while the dialog is built.
 */
package com.sellevik.p2pswidget.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sellevik.p2pswidget.R;

public class DialogUtils {

    OnClickLister onClickLister;
    public boolean isShowAssistant;
    /**
     * Returns this, so setOnClickLister can be chained after showing, e.g. new
     * DialogUtils().showPhotoDiaLog(activity).setOnClickLister(l).
     */
    public DialogUtils showPhotoDiaLog(Activity context) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_photo, null);
        view.findViewById(R.id.tv_photo).setOnClickListener(new PhotoClickListener(this, dialog));
        view.findViewById(R.id.tv_gallery).setOnClickListener(new GalleryClickListener(this, dialog));
        // When false, the assistant row keeps its layout visibility and gets no click listener.
        if(isShowAssistant){
            view.findViewById(R.id.tv_assistant).setVisibility(View.VISIBLE);
            view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_assistant).setOnClickListener(new AssistantClickListener(this, dialog));
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
        return this;
    }



    public void setOnClickLister(OnClickLister onClickLister) {
        this.onClickLister = onClickLister;
    }

    public interface OnClickLister{
        //0:拍照，1：相册，2：小助理
         void onClick(int position);
    }

}
