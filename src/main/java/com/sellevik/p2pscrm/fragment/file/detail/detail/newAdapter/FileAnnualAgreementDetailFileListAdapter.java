/*
 * Lists the attachments of an annual agreement and opens one when its name is tapped. The
 * constructor keeps the context as the detail activity, so the adapter can only be created from
 * that activity. bindData replaces the list and refreshes. onBindChildViewHolder maps the
 * "type_doc" code to a type label and file extension, shows the description as the name, and wires
 * a click that either previews the image or navigates to a web viewer route with the file data.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.newAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.detail.FileAnnualAgreementDetailActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2psbase.utils.PictureUtils;

import java.util.ArrayList;
import java.util.Map;

public class FileAnnualAgreementDetailFileListAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> oaList = new ArrayList<>();

    /**
     * Set once in the constructor and used by the click handler to navigate.
     */
    FileAnnualAgreementDetailActivity mActivity;

    public FileAnnualAgreementDetailFileListAdapter(Context mContext) {
        super(mContext);
        // Throws ClassCastException if the adapter is given any other context.
        mActivity = (FileAnnualAgreementDetailActivity) mContext;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast; only the ArrayList type is checked at runtime.
        oaList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return oaList == null ? 0 : oaList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_item_annual_agreement_file_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition,
                                         int childPosition) {
        Map<String, Object> map = oaList.get(childPosition);
        LinearLayout ll_item_order_goods_list_title = holder.get(R.id.ll_item_file_title);            //标题头部
        LinearLayout ll_item_order_goods = holder.get(R.id.ll_item_file);

        TextView tv_item_file_name = holder.get(R.id.tv_item_approval_file_name);
        TextView tv_item_file_type = holder.get(R.id.tv_item_file_type);

        // The header is hidden on each bind because header and body share one layout and rows are
        // recycled.
        ll_item_order_goods_list_title.setVisibility(View.GONE);
        ll_item_order_goods.setVisibility(View.VISIBLE);

        String file_type = JsonUtils.getMapStr(map, "type_doc");
        String file_url = JsonUtils.getMapStr(map, "file_url");
        String description = JsonUtils.getMapStr(map, "description");

        //图片
        //excel
        //pdf
        //word
        String type = "";
        String file_name_ext = "";
        // Codes 1 to 4 map to image, pdf, excel and word with extensions png, pdf, xls and doc;
        // any other code leaves both empty, e.g. "5" shows no type.
        switch (file_type){
            case "1":
                type = "图片";
                file_name_ext = "png";
                break;
            case "2":
                type = "pdf";
                file_name_ext = "pdf";
                break;
            case "3":
                type = "excel";
                file_name_ext = "xls";
                break;
            case "4":
                type = "word";
                file_name_ext = "doc";
                break;
        }
        // Copied into a final local because the anonymous listener can only capture effectively
        // final variables, and file_name_ext is reassigned in the switch.
        final String finalExt = file_name_ext;
        tv_item_file_type.setText(type);
        tv_item_file_name.setText(description);
        // Setting the listener on every bind replaces the one left on a recycled row, so a tap
        // acts on the current map.
        tv_item_file_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images open in a previewer given a one-element list starting at index 0; the
                // other types go to the web viewer route with a bundle holding the extension,
                // description and URL.
                if ("1".equals(file_type)){
                    ArrayList<Map<String, Object>> images = new ArrayList<>();
                    images.add(map);
                    PictureUtils.previewBigImg(mContext,0,images);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name",finalExt);
                    bundle.putString("file_name_ext",description);
                    bundle.putString("file_url",file_url);
                    mActivity.navigateTo("/p2pscomp/annex/X5Webview",bundle);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

}
