/*
 * Lists promotional material files, with a type icon, a name and a selection toggle on each row.
 * saveMap is public and holds the selected materials keyed by their promotion_material_id; it also
 * decides which checkbox icon a row shows. Tapping a name opens the file according to its path
 * extension. Spreadsheet types get a download dialog, images get an in-app preview, and everything
 * else goes to a web view after a storage permission check. setHide hides the toggles.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.DownloadManager;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Keys are the stringified promotion_material_id and values are the whole row maps, so the key
     * set alone tells which rows are selected.
     */
    public HashMap<String, Object> saveMap = new HashMap<>();

    BaseActivity activity;

    public MaterialAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
        // The context must be a BaseActivity; any other context makes this cast throw while the
        // adapter is being built.
        activity = (BaseActivity) context;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_material;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map map = data.get(childPosition);
        ImageView fileTypeImg = holder.get(R.id.img_icon);
        TextView name = holder.get(R.id.tv_text);
        ImageView fileSelect = holder.get(R.id.img_select);

        String path = "" + map.get("path");
        // Takes the text after the last dot, so "docs/plan.pdf" gives "pdf"; with no dot,
        // lastIndexOf returns -1 and the whole path is used. Later comparisons are case-sensitive,
        // so "PNG" falls to the last branch.
        String ext = path.substring(path.lastIndexOf(".") + 1);
        IconUtils.setAnnexIconForExt(fileTypeImg, ext);
        name.setText("" + map.get("name"));
        if (saveMap.containsKey("" + map.get("promotion_material_id"))) {
            fileSelect.setImageResource(R.drawable.icon_button_selection);
        } else {
            fileSelect.setImageResource(R.drawable.icon_button_unchecked);
        }
        // This only ever hides the toggle; the code never sets it back to visible here.
        if (isHide) {
            fileSelect.setVisibility(View.GONE);
        }
        // New listeners are made on each bind so that each one holds the map of the row it was
        // bound for.
        fileSelect.setOnClickListener(new MaterialSelectClickListener(map));
        name.setOnClickListener(new MaterialOpenClickListener(ext, map));
    }

    class MaterialSelectClickListener implements View.OnClickListener {
        final Map map;

        MaterialSelectClickListener(Map map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            // Toggles membership by the stringified id; a row without that key uses the key
            // "null".
            if (saveMap.containsKey("" + map.get("promotion_material_id")))
                saveMap.remove("" + map.get("promotion_material_id"));
            else
                saveMap.put("" + map.get("promotion_material_id"), map);
            // A full refresh redraws the checkbox icons from the updated saveMap.
            notifyDataSetChanged();
        }
    }

    class MaterialOpenClickListener implements View.OnClickListener {
        final String ext;
        final Map map;

        MaterialOpenClickListener(String ext, Map map) {
            this.ext = ext;
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            // The csv and xlsm extensions open a download dialog for the path and set the
            // application's isPhoto flag.
            if ("csv".equals(ext) || "xlsm".equals(ext)) {
                new DownloadManager(mContext, "" + map.get("path")).showDownloadDialog();
                BaseApplication.getInstance().isPhoto = true;
            } else if ("jpg".equals(ext) || "jepg".equals(ext) || "png".equals(ext)) {
                List<String> images = new ArrayList<>();
                images.add("" + map.get("path"));
                if (images.size() > 0) {
                    // The image list always holds exactly one path, so the preview starts at index
                    // 0 with its download button turned off.
                    ImagePreview
                            .getInstance()
                            .setContext(mContext)
                            .setIndex(0)
                            .setImageList(images)
                            .setShowDownButton(false)
                            .setErrorPlaceHolder(com.sellevik.p2pscomp.R.drawable.load_failed)
                            .start();
                }
            } else {
                // Any other extension, "pdf" for example, navigates only when checkPermissions
                // returns true for storage access; otherwise nothing opens here.
                if (PermissionUtil.checkPermissions(activity, 0, com.sellevik.p2pscomp.R.drawable.del_dialog,
                        ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_storage),
                        new PermissionUtil.PermissionDeniedMsg() {
                            @Override
                            public String setDenieDialog() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        }, PermissionUtil.STORAGE)) {
                    Bundle bundle = new Bundle();
                    // The bundle puts the extension under "file_name" and the display name under
                    // "file_name_ext".
                    bundle.putString("file_name", ext);
                    bundle.putString("file_name_ext", "" + map.get("name"));
                    bundle.putString("file_url", "" + map.get("path"));
                    activity.navigateTo("/p2pscomp/annex/X5Webview", bundle);
                }
            }
        }
    }

    /**
     * False by default, so selection toggles show until setHide(true) is called.
     */
    private boolean isHide = false;

    public void setHide(boolean b) {
        isHide = b;
    }
}
