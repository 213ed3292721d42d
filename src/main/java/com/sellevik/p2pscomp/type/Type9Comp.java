/*
 * Shows one photo field of a form as a four-column grid and collects the photos for saving.
 * initData reads the field config from the "data" argument and hides the text and arrow views.
 * configList then turns the saved valueList entries into the adapter's photo maps. Tapping the add
 * cell passes the field details and the current list to a photo screen, after a location
 * permission check. A later bindNameData call whose id matches this field's client_custom_id
 * replaces the list. getType9Data serializes that list with the field config into JSON.
 */
package com.sellevik.p2pscomp.type;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Type9Comp extends BaseComponent {
    private LinearLayout mItemView;
    private IconTextView mIctvNext;
    private BaseActivity mActivity;
    private IconTextView mIctvTitle;
    private IconTextView mIctvContent;
    private P2PSRecyclerView mPrclType9Photo;
    private ListPhotoAdapter mAdapter;
    /**
     * Current photo list, shared by reference with the adapter, the preview and the add-photo
     * arguments. bindNameData swaps it wholesale.
     */
    private ArrayList<Map<String, Object>> photoMaps = new ArrayList<>();
    private String operate;
    private String isClick;
    private String is_keypoint;
    protected DbConfig mDbConfig;

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_9;
    }

    @Override
    public void refreshComponent(Map<String, Object> params, Boolean isLast) {
    }

    @Override
    public void prepareComponent() {
        mActivity = (BaseActivity) getComponentActivity();
        mDbConfig = DbInitialize.getDatabaseConfig();
        findView();
        initData();
        // configList must run after initData, which sets mData. It must also run before initEvent,
        // which registers listeners on the adapter that configList creates.
        configList();
        initEvent();
    }

    private void findView() {
        mItemView = f(mView, R.id.ll_crm_item_create_file);
        mIctvNext = f(mView, R.id.ictv_crm_item_create_file_next);
        mIctvTitle = f(mView, R.id.ictv_crm_item_create_file_type0_title);
        mIctvContent = f(mView, R.id.ictv_crm_item_create_file_type0_val);
        mPrclType9Photo = f(mView, R.id.prcl_crm_create_file_photo);
    }

    private int mIs_required;
    private String mTitle;
    private String mField;
    private Map<String, Object> mData;
    private String mCls;
    private String mUpload_type;
    /**
     * Holds client_custom_id. It routes bindNameData results and is sent as both taskid and
     * fieldid.
     */
    private String file_id;
    private int mIs_custom;

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap data = (SerializableMap) bundle.getSerializable("data");
            operate = bundle.getString("operate");
            mCls = bundle.getString("class");
            if (data != null) {
                mData = data.getMap();
            }

            mTitle = "" + JsonUtils.getMapStr(mData, "title");
            mField = "" + JsonUtils.getMapStr(mData, "field");
            isClick = "" + JsonUtils.getMapStr(mData, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
            mUpload_type = "" + JsonUtils.getMapStr(mData, "upload_type");
            String tip_words = "" + JsonUtils.getMapStr(mData, "tip_words");
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));
            file_id = "" + JsonUtils.getMapStr(mData, "client_custom_id");

            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }

            mItemView.setTag(mField);

            mIctvTitle.setTextRight(mTitle);
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }

            mIctvContent.setHint(!StringUtil.isNotEmpty(tip_words) ? getString(R.string.click_choose) : tip_words);

            // The text content and the arrow are hidden. The photo grid stands in for the value.
            mIctvContent.setVisibility(View.GONE);
            mIctvNext.setVisibility(View.GONE);
        }
    }

    private void configList() {
        mAdapter = new ListPhotoAdapter(mActivity);

        // Each saved entry is mapped to the adapter's key names: path becomes file_url, url fills
        // both thumbnail_path and file_path, and name becomes file_name.
        ArrayList valueList = JsonUtils.getArray(mData, "valueList");
        for (int i = 0; i < valueList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("file_url", "" + ((Map) valueList.get(i)).get("path"));
            map.put("thumbnail_path", "" + ((Map) valueList.get(i)).get("url"));
            map.put("file_path", "" + ((Map) valueList.get(i)).get("url"));
            map.put("file_name", "" + ((Map) valueList.get(i)).get("name"));
            photoMaps.add(map);
        }
        mAdapter.bindData(photoMaps);
        mPrclType9Photo.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mPrclType9Photo.setAdapter(mAdapter);
    }

    private void initEvent() {
        //添加图片
        mAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // Read-only rows (operate "2", is_click "0") ignore the add tap, but previewing
                // photos still works.
                if ("2".equals(operate) && "0".equals(isClick)) {
                    return;
                }
                // The bundle handed over by the adapter is filled with the title, class, upload
                // type, this field's id and the whole current list, so the photo screen gets the
                // existing photos as allData.
                data.putString("title", mTitle);
                data.putString("class", mCls);
                data.putString("upload_type", mUpload_type);
                data.putString("taskid", file_id);
                data.putString("fieldid", file_id);//唯一标志
                data.putString("template_id", "");//模版Id
                data.putSerializable("allData",photoMaps);
                data.putString("type", PhotoEntity.FILE_PHOTO);
                data.putString("from", "/p2pscrm/activity/file/create/Createfile");

                // Navigation happens only when the location permission check returns true.
                // Otherwise the tap ends here.
                if (!PermissionUtil.checkPermissions(mActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION)) {
                    return;
                }
                mActivity.navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", data);
            }
        });

        //预览大图
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                PictureUtils.previewBigImg(mActivity, position, photoMaps);
            }
        });
    }

    /**
     * Ignores lists meant for another photo field, that is, when fileId differs from this field's
     * client_custom_id. On a match it keeps the passed list itself, not a copy, and rebinds the
     * adapter.
     */
    public void bindNameData(ArrayList<Map<String, Object>> photoMaps, String fileId) {
        if (!file_id.equals(fileId)) {
            return;
        }
        this.photoMaps = photoMaps;
        mAdapter.bindData(photoMaps);
    }

    /**
     * Returns true, after a toast built from the title, only when the field is required and has no
     * photos. Otherwise it returns false.
     */
    public boolean isRequired() {
        if (photoMaps.size() == 0) {
            if (mIs_required == 1) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
                return true;
            }
        }
        return false;
    }

    /**
     * Always builds JSON, whatever is_custom says. Each photo becomes a map with url, name and
     * four source details. The outer object copies the id, title, required flag and type from the
     * original config rather than a fixed type.
     */
    public Bundle getType9Data() {
        ArrayList<Map<String, Object>> photoKeys = new ArrayList<>();
        for (int i = 0; i < photoMaps.size(); i++) {
            Map<String, Object> map = new HashMap<>();

            // Entries whose file_url starts with http send file_path instead. For an entry loaded
            // from valueList, file_url came from path and file_path from url, so a path beginning
            // with http is replaced by that entry's url.
            String file_url = "" + photoMaps.get(i).get("file_url");
            if (file_url.startsWith("http")) {
                file_url = "" + photoMaps.get(i).get("file_path");
            }
            map.put("url", file_url);

            map.put("name", "" + photoMaps.get(i).get("file_name"));
            map.put("file_source", JsonUtils.getMapStr(photoMaps.get(i),"file_source"));
            map.put("mobile_brand", JsonUtils.getMapStr(photoMaps.get(i),"mobile_brand"));
            map.put("platform",JsonUtils.getMapStr(photoMaps.get(i),"platform"));
            map.put("function_type", JsonUtils.getMapStr(photoMaps.get(i),"function_type"));

            photoKeys.add(map);
        }

        Map<String, Object> map = new HashMap<>();
        // Each config value goes through "" + before checkVal, so a missing key reaches checkVal
        // as the string "null".
        map.put("client_custom_id", StringUtil.checkVal("" + mData.get("client_custom_id")));
        map.put("title", StringUtil.checkVal("" + mData.get("title")));
        map.put("is_required", StringUtil.checkVal("" + mData.get("is_required")));
        map.put("type", StringUtil.checkVal("" + mData.get("type")));
        map.put("client_custom_options_id", "");

        map.put("vals", photoKeys);

        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", "" + mIs_custom);
        bundle.putString("data", JsonUtils.gsonString(map));

        return bundle;
    }
}
