/*
 * Lists attached files as rows showing a name, a size and an extension-based icon, with an
 * optional trailing "add" row. In mode 1, the default, one extra row follows the data, and tapping
 * it calls the add listener. In mode 2, only data rows are shown. bindData replaces the list and
 * calls notifyDataChanged. Three listeners handle preview, add and delete taps, and each receives
 * the row index and a Bundle. The delete button is shown on data rows only after
 * setIs_show_close(true).
 */
package com.sellevik.p2pswidget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.AspectClickRepeat;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.URLtoUTF8;

import java.util.ArrayList;
import java.util.Map;

public class ListFileAdapter extends BaseAdapter {

    private boolean is_show_close = false;//文件列表显示删除按钮

    public ListFileAdapter(Context context) {
        super(context);
    }

    /**
     * Sets the mode up front so the first count already includes or leaves out the add row.
     */
    public ListFileAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    ArrayList<Map<String, Object>> fileMap = new ArrayList<>();
    int mode = 1;

    @Override
    public <T> T bindData(T data) {
        fileMap = (ArrayList<Map<String, Object>>) data;
        // A null argument is replaced by an empty list, so the count and index checks below never
        // see null.
        if (fileMap == null)
            fileMap = new ArrayList<>();
        notifyDataChanged();
        return data;
    }

    /**
     * The mode is set before delegating, so the refresh that bindData triggers already uses the
     * new mode.
     */
    public <T> T bindData(T data, int mode) {
        this.mode = mode;
        return bindData(data);
    }

    OnItemClickListener mListener;
    OnItemClickListener mAddPhotoListener;
    OnItemClickListener mClosePhotoListener;


    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setAddPhotoListener(OnItemClickListener listener) {
        this.mAddPhotoListener = listener;
    }

    public void setOnClosePhotoListener(OnItemClickListener listener) {
        this.mClosePhotoListener = listener;
    }


    @Override
    public int getChildrenCount(int i) {
        if (mode == 2) {
            return fileMap == null ? 0 : fileMap.size();
        } else {
            // For example, 3 files in mode 1 give 4 rows, and index 3 is the add row.
            return fileMap == null ? 1 : fileMap.size() + 1;
        }
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_file;
    }

    public void setIs_show_close(boolean isShow) {
        this.is_show_close = isShow;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        LinearLayout ll_add = holder.get(R.id.ll_item_base_photo_add);
        LinearLayout ll_file_info = holder.get(R.id.ll_file_info);

        P2PSTextView stv_item_base_photo_close = holder.get(R.id.stv_item_base_photo_close);
        TextView tv_file_name = holder.get(R.id.tv_file_name);
        TextView tv_file_size = holder.get(R.id.tv_file_size);
        TextView tv_file_preview = holder.get(R.id.tv_file_preview);
        ImageView iv_item_base_photo_add = holder.get(R.id.iv_item_base_photo_add);
        LogUtils.debug("fileMap ListFileAdapter==" + JsonUtils.gsonString(fileMap));
        // The left side equals fileMap.size(), which is the index of the extra row. With 3 files,
        // childPosition 3 becomes the add button.
        if ((fileMap.size() + 1 - 1 == childPosition) && mode == 1) {
            Glide.with(mContext).load(R.drawable.btn_add_photos).into(iv_item_base_photo_add);
            stv_item_base_photo_close.setVisibility(View.GONE);
            ll_file_info.setVisibility(View.GONE);
        } else {
            ll_file_info.setVisibility(View.VISIBLE);
            stv_item_base_photo_close.setVisibility(is_show_close ? View.VISIBLE : View.GONE);
            // Concatenating with "" turns a missing key into the text "null" rather than a null
            // reference.
            String file_path = "" + fileMap.get(childPosition).get("file_path");
            String file_name_ext = "" + fileMap.get(childPosition).get("file_name_ext");
            String file_size = "" + fileMap.get(childPosition).get("file_size");
            // file_name_ext takes precedence as the source of the extension whenever it is
            // non-empty.
            file_path = !StringUtil.isEmpty(file_name_ext) ? file_name_ext : file_path;
            // The extension is the text after the last dot: "report.pdf" gives "pdf". With no dot,
            // lastIndexOf returns -1 and the whole string is kept.
            final String file_exp = file_path.substring(file_path.lastIndexOf(".") + 1);
            // Without file_name_ext, the display name becomes file_name plus the derived
            // extension, or file_describe if file_name is empty too.
            if (StringUtil.isEmpty(file_name_ext)) {
                String file_name = JsonUtils.getMapStr(fileMap.get(childPosition), "file_name");
                if (StringUtil.isEmpty(file_name)) {
                    file_name_ext = JsonUtils.getMapStr(fileMap.get(childPosition), "file_describe");
                } else {
                    file_name_ext = file_name + "." + file_exp;
                }
            }
            LogUtils.debug("file_path ListFileAdapter==" + file_exp);

            try {
                // The name is shown unescaped, and the raw text is shown if unescaping throws.
                tv_file_name.setText(URLtoUTF8.unescape(file_name_ext));
            } catch (Exception e) {
                tv_file_name.setText(file_name_ext);
            }
            tv_file_size.setText(file_size);

            // A final copy is needed for use inside the anonymous click listener.
            final String finalFile_name_ext = file_name_ext;
            tv_file_preview.setOnClickListener(new View.OnClickListener() {
                @AspectClickRepeat
                @Override
                public void onClick(View view) {
                    LogUtils.debug("" + (fileMap.size() - 1));
                    if (mListener != null) {
                        Bundle bundle = new Bundle();
                        // An empty URL shows a toast instead of calling the listener. Without a
                        // listener, the tap does nothing at all.
                        String file_url = JsonUtils.getMapStr(fileMap.get(childPosition), "file_url");
                        if (StringUtil.isNotEmpty(file_url)) {
                            bundle.putString("file_name", "" + fileMap.get(childPosition).get("file_name"));
                            bundle.putString("file_name_ext", finalFile_name_ext);
                            bundle.putString("file_url", file_url);
                            mListener.onItemClick(view, childPosition, bundle);
                        } else {
                            Toast.makeText(mContext, "文件为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // The icon is center-cropped, and the error drawable is shown if the load fails.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.error_load_fail);
            Glide.with(mContext).load(IconUtils.setAnnexIconForExt(null, file_exp)).apply(options).into(iv_item_base_photo_add);
        }
        // The listener is attached to every row, but it acts only on the extra row in mode 1, so
        // taps on data rows are ignored.
        ll_add.setOnClickListener(new View.OnClickListener() {
            @AspectClickRepeat
            @Override
            public void onClick(View view) {
                if ((fileMap.size() + 1 - 1 == childPosition) && mode == 1) {
                    if (mAddPhotoListener != null) {
                        mAddPhotoListener.onItemClick(view, childPosition, new Bundle());
                    }
                }
            }
        });


        // Only the index is forwarded. Removing the entry and calling bindData again is up to the
        // listener.
        stv_item_base_photo_close.setOnClickListener(new View.OnClickListener() {
            @AspectClickRepeat
            @Override
            public void onClick(View view) {
                if (mClosePhotoListener != null) {
                    mClosePhotoListener.onItemClick(view, childPosition, new Bundle());
                }
            }
        });
    }
}
