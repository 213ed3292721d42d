package com.sellevik.p2pscomp.adapter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.ess.filepicker.FilePicker;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.adapter.ListFileAdapter;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DatePickerUtil;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a visit or activity form; each child row is one template field from
 * templateFieldMap, indexed by childPosition, and the childViewHolderForTypeN methods bind one
 * field type each.
 */
public class ExecuteVisitAdapter extends BaseAdapter {
    BaseBaiduMapActivity mExecuteVisitActivity;
    OnItemClickListener mOnItemClickListener;
    public OnItemClickListener2 onDelFileItemClickListener;
    String detail_id;
    public String sign_in_time;
    String sign_out_time;
    String fromType;

    //拜访类型-》1.拜访，2.会议
    private int visit_activity_type = 1;
    private ListPhotoAdapter mListPhotoAdapter;
    private ArrayList<Map<String, Object>> templateFieldMap;
    protected Map<String, Object> mVisitDetailMap;
    protected DbConfig mDbConfig;
    LinearLayout llRecycler;
    Map<String, Object> regionMap;
    /**
     * Keyed by childPosition as a string; each value maps a row index ("0", "1", ...) to that
     * row's copy of the sub-template fields, so later code can read back what type 13 built.
     */
    private Map<String, Object> save_13_AllSon;
    /**
     * Photo field: shows the saved photos in a 4-column grid, opens the add-photo page only once
     * location permission is granted, and previews a tapped photo full screen.
     */
    private void childViewHolderForType9(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType9");
        if (mDbConfig == null) {
            mDbConfig = DbInitialize.getDatabaseConfig();
        }
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);//title
        IconTextView ictvVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);//val

        P2PSRecyclerView mRecyclerView = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);


        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);
        final ArrayList<Map<String, Object>> finalMPhotoModels = JsonUtils.getArray(field, BaseConstants.USRVAL_ID);
        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }
        // This runs after the tip_words branch, so the hint always ends up empty and tip_words
        // never shows for this type.
        ictvVal.setHint("");
        ArrayList<Map<String, Object>> finalAllData = new ArrayList<>();
        // Photos stored in the field's fieldMap are used only when the field carries no photos of
        // its own, so a field that already has photos never gets the stored list added a second
        // time.
        if (field.containsKey("fieldMap") && finalMPhotoModels.size() == 0) {
            Map<String, Object> fieldMap = (Map<String, Object>) field.get("fieldMap");
            String crm_template_field_id = "" + fieldMap.get("crm_template_field_id");
            //模板对应的模板值，区分是否为同一个字段返回值
            finalAllData = (ArrayList<Map<String, Object>>) fieldMap.get("file_information");
            // The stored record is used only when it belongs to this field, i.e. its
            // crm_template_field_id equals the field id once both are turned into strings.
            if (crm_template_field_id.equals("" + field.get("id"))) {//如果有字段记录
                if (finalAllData != null)
                    finalMPhotoModels.addAll(finalAllData);//目前照片列表的数据
            }
        }

        // A new adapter is made on each bind, and the mListPhotoAdapter field always points at the
        // most recently bound photo row.
        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.bindData(finalMPhotoModels);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mExecuteVisitActivity, 4);//每行显示4个
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mRecyclerView.setAdapter(mListPhotoAdapter);
        // Effectively-final copy so the listener can capture it; it may be null when fieldMap has
        // no file_information.
        ArrayList<Map<String, Object>> finalAllData1 = finalAllData;
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");
                bundle.putString("title", "" + field.get("title"));
                bundle.putString("class", "" + mVisitDetailMap.get("cls"));
                bundle.putString("upload_type", "" + field.get("upload_type"));//传递上传照片类型
                bundle.putInt("childPosition", childPosition);//传递位置
                bundle.putString("template_id", "" + field.get("template_id"));
                // detail_id is used as the key, so the task id is whatever value mVisitDetailMap
                // holds under that key, not the literal "detail_id".
                bundle.putString("taskid", "" + mVisitDetailMap.get(detail_id));

                bundle.putString("fieldid", "" + field.get("id"));//传递图片所属字段
                bundle.putString("is_show_meet", "" + field.get("is_show_meet"));
                bundle.putString("show_meet_type", "" + field.get("show_meet_type"));
                bundle.putString("sign_in_time", sign_in_time);//签到时间
                bundle.putString("sign_out_time", sign_out_time);//签退时间
                bundle.putString("visit_type", JsonUtils.getMapStr(mVisitDetailMap, "type"));
                bundle.putString("fromType", fromType);
                bundle.putString("doctorid", "" + mVisitDetailMap.get("doctor_id"));
                bundle.putString("client_id", "" + mVisitDetailMap.get("client_id"));
                // activity_date takes priority; real_visit_date is used only when there is no
                // activity_date key.
                if (mVisitDetailMap.containsKey("activity_date")) {
                    bundle.putString("real_visit_date", "" + mVisitDetailMap.get("activity_date"));//拜访时间
                } else {
                    bundle.putString("real_visit_date", "" + mVisitDetailMap.get("real_visit_date"));//拜访时间
                }
                boolean isShowQd = SharePreUtil.getBoolean("isShowQd", mExecuteVisitActivity, "isShowQd");
                bundle.putBoolean("isShowQd", isShowQd);//判断是否有签到
                // 1 gives visit photos, 2 gives activity photos, and any other value gives flow
                // photos.
                String imgtype = visit_activity_type == 1 ? PhotoEntity.VISIT_PHOTO : visit_activity_type == 2 ? PhotoEntity.ACTIVITY_PHOTO : PhotoEntity.FLOW_PHOTO;
                bundle.putString("type", imgtype);//动态添加入库的type
                bundle.putString("from", "/p2pscrm/activity/activity/create/CreateActivity");
                bundle.putSerializable("son", son);
                bundle.putSerializable("allData", finalAllData1);//目前照片列表的数据
                //先判断是否有权限，有权限时才进入添加照片页面
                if (PermissionUtil.checkPermissions(mExecuteVisitActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION)) {
                    // If the location check fails, nothing is navigated here; the bundle built
                    // above is simply dropped.
                    mExecuteVisitActivity.navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", bundle);
                }

            }
        });

        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                ArrayList<Map<String, Object>> son = (ArrayList<Map<String, Object>>) field.get("son");
                //显示大图
                previewBigImg(position, finalMPhotoModels, son);
            }
        });
    }

    /**
     * Builds one ImageInfo for each photo, in list order, so that position matches the index of
     * the tapped photo.
     */
    private void previewBigImg(int position, ArrayList<Map<String, Object>> finalMPhotoModels, ArrayList<Map<String, Object>> son) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        for (int idx = 0; idx < finalMPhotoModels.size(); idx++) {
            ArrayList desc = new ArrayList<>();
            try {
                if (finalMPhotoModels.get(idx).containsKey("json_data")) {
                    // Each json_data entry becomes a caption line "title: value", where the title
                    // comes from the son entry whose id matches the entry's id.
                    ArrayList<Map<String, Object>> json_data = JsonUtils.jsonToList2("" + finalMPhotoModels.get(idx).get("json_data"));

                    if (son != null) {
                        for (int i = 0; i < json_data.size(); i++) {
                            String title = "";
                            // Ids parsed from JSON can come back as doubles, for example 12.0, so
                            // the trailing ".0" is stripped before comparing with son ids such as
                            // "12".
                            String ids = StringUtil.checkValDot("" + json_data.get(i).get("id"));//删除.0
                            for (int j = 0; j < son.size(); j++) {
                                // If no son entry matches, the title stays "" and the line reads
                                // ": value"; if several match, the last one wins.
                                if (("" + son.get(j).get("id")).equals(ids)) {
                                    title = "" + son.get(j).get("title");
                                }
                            }

                            String value = "" + json_data.get(i).get("value");
                            desc.add(title + ": " + value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl("" + finalMPhotoModels.get(idx).get("file_url"));
            imageInfo.setThumbnailUrl("" + finalMPhotoModels.get(idx).get("file_url"));
            imageInfo.setDesc(desc);
            imageInfoList.add(imageInfo);
        }
        ImagePreview
                .getInstance()
                .setContext(mExecuteVisitActivity)
                .setIndex(position)
                .setImageInfoList(imageInfoList)
                .setShowPicDesc(true)
                .setShowDownButton(false)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .start(); // 启动
    }

    /**
     * Attachment field: lists the chosen files, starts the file picker for one document, and lets
     * the user delete or open a file.
     */
    private void childViewHolderForType10(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType10");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);//title
        IconTextView ictvVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);//val
        P2PSRecyclerView prclCrmCreateFilePhoto = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);

        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);
        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }
        ListFileAdapter adapter = new ListFileAdapter(mExecuteVisitActivity, 1);
        adapter.setIs_show_close(true);
        prclCrmCreateFilePhoto.setAdapter(adapter);
        ArrayList<Map<String, Object>> finalArrayList = new ArrayList<>();
        // Only an ArrayList value is used; a missing value or a value of any other type gives an
        // empty list.
        if (field.get(BaseConstants.USRVAL_ID) instanceof ArrayList) {
            finalArrayList = (ArrayList<Map<String, Object>>) field.get(BaseConstants.USRVAL_ID);
            if (finalArrayList == null) {
                finalArrayList = new ArrayList<>();
            }
        }

        // The adapter is bound to the field's own list, so removing an item below also changes the
        // value stored in the field.
        adapter.bindData(finalArrayList);
        adapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                //跳转到文件选择
                FilePicker.from(mExecuteVisitActivity)
                        .chooseForMimeType()
                        .setMaxCount(1)
                        .setFileTypes("doc", "xls", "pdf", "txt", "ppt")
                        .isSingle()
                        .requestCode(393)
                        .clickIndex(childPosition)
                        .start();
            }
        });
        ArrayList<Map<String, Object>> finalArrayList1 = finalArrayList;
        adapter.setOnClosePhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The file is removed only when a delete listener is set; without one, the tap
                // does nothing.
                if (onDelFileItemClickListener != null) {
                    // position is an index into this list; the listener then gets the field's
                    // childPosition along with the list as it stands after removal.
                    finalArrayList1.remove(position);
                    onDelFileItemClickListener.onItemClick(view, childPosition, finalArrayList1);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                if (PermissionUtil.checkPermissions(mExecuteVisitActivity, 0, R.drawable.del_dialog, ResUtils.getString(R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.STORAGE)) {
                    mExecuteVisitActivity.navigateTo("/p2pscomp/annex/X5Webview", bundle);
                }
            }
        });
    }

    public void setOnDelFileItemClickListener(OnItemClickListener2 onDelFileItemClickListener) {
        this.onDelFileItemClickListener = onDelFileItemClickListener;
    }

    /**
     * Date range field: start date, end date and an optional count of days or hours, using the
     * picker that matches date_format.
     */
    private void childViewHolderForType11(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType11");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_item_type11_title);
        IconTextView ictvStartDate = (IconTextView) holder.get(R.id.ictv_crm_item_type11_start_date);
        IconTextView ictvEndDate = (IconTextView) holder.get(R.id.ictv_crm_item_type11_end_date);
        IconTextView ictvDateNum = (IconTextView) holder.get(R.id.ictv_crm_item_type11_date_num);
        LinearLayout llDateNum = (LinearLayout) holder.get(R.id.ll_crm_item_type11_date_num);

        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);

        String is_required = "" + field.get("is_required");//是否必填
        String date_format = "" + field.get("date_format");//日期格式
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        String tip_words = "" + field.get("tip_words");
        if (StringUtil.isNotEmpty(tip_words)) {
            // A hint is shown only as "start,end"; if there is no comma, no hint is set at all.
            if (tip_words.contains(",")) {
                String[] array = tip_words.split(",");
                ictvStartDate.setHint(array[0]);
                ictvEndDate.setHint(array[1]);

            }
        }

        if ("1".equals(date_format)) {
            // Format "1" (year-month) hides the count row.
            llDateNum.setVisibility(View.GONE);
        } else {
            llDateNum.setVisibility(View.VISIBLE);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format is read again at click time, so a change to the field map after
                // binding is picked up.
                final String date_format = "" + field.get("date_format");
                DatePickerUtil dpu = new DatePickerUtil(mContext);

                if ("0".equals(date_format)) {
                    dpu.showDatePicger(BaseConstants.SHOU_TIME, new DatePickerUtil.OnDatePickerSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            ((IconTextView) v).setText(date);
                            // Whichever view was tapped, picking a date then simulates a click on
                            // the start date; after an end-date pick, this opens the start picker.
                            ictvStartDate.callOnClick();
                        }
                    });
                } else if ("1".equals(date_format)) {
                    dpu.showYearMonthPicger(BaseConstants.SHOU_TIME, new DatePickerUtil.OnDatePickerSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            ((IconTextView) v).setText(date);
                            ictvStartDate.callOnClick();
                        }
                    });
                } else if ("2".equals(date_format)) {
                    dpu.showDatePicger(BaseConstants.SHOU_TIME, new DatePickerUtil.OnDatePickerSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            ((IconTextView) v).setText(date);
                            ictvStartDate.callOnClick();
                        }
                    });
                } else if ("3".equals(date_format)) {
                    dpu.showHourMinPicger(BaseConstants.SHOU_TIME, new DatePickerUtil.OnDatePickerSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            ((IconTextView) v).setText(date);
                            ictvStartDate.callOnClick();
                        }
                    });
                }
            }
        };
        ictvStartDate.setOnClickListener(listener);
        ictvEndDate.setOnClickListener(listener);


        // Saved value form: "start,end" or "start,end,count". The count, when present, is shown as
        // stored, for example "2024-01-01,2024-01-03,3" shows "3天", and format "3" shows 小时
        // (hours) instead.
        String usrVal = getUSRVAL(field);
        if (usrVal.contains(",")) {
            String[] array = usrVal.split(",");
            if (array.length > 1) {
                ictvStartDate.setText(array[0]);
                ictvEndDate.setText(array[1]);
            }
            if (array.length == 3) {
                ictvDateNum.setText(array[2] + ("3".equals(date_format) ? "小时" : "天"));
            } else if (array.length > 1) {
                // With no stored count, the interval is worked out from start and end using the
                // field's format.
                String timeInterval = gettimeInterval(array[0], array[1], date_format);
                ictvDateNum.setText(timeInterval);
            }
        }

    }

    /**
     * Stores the chosen region under the given position key, replacing any entry that was there;
     * type 12 treats an existing entry as the current value.
     */
    public void updateRegionId(String groupPosition, String region, String address, String pid, String cid, String regid, String nationCood) {
        LinkedTreeMap<Object, Object> regionInfo = new LinkedTreeMap<>();

        regionInfo.put("pid", pid);
        regionInfo.put("cid", cid);
        regionInfo.put("aid", regid);
        regionInfo.put("region", region);
        regionInfo.put("address", address);
        regionInfo.put("name", nationCood);
        regionMap.put("" + groupPosition, regionInfo);

    }

    /**
     * Address field: tapping the row opens the address picker; a saved address is split into
     * region and address only when no entry exists yet for this position.
     */
    private void childViewHolderForType12(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType12");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);//title
        IconTextView ictvVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);//val
        final Map<String, Object> field = templateFieldMap.get(childPosition);

        hideWidget(holder, field);
        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is the field id with childPosition appended, so two rows that share a
                // field id still get different keys.
                bundle.putString("id", "" + field.get("id") + childPosition);
                bundle.putInt("childPosition", childPosition);
                mExecuteVisitActivity.navigateTo("/p2pscomp/addressmgr/AddressActivity", bundle);
            }
        });
        String usrVal = getUSRVAL(field);
        if (StringUtil.isNotEmpty(usrVal) && !regionMap.containsKey("" + childPosition)) {
            Map<String, Object> regionInfo = new HashMap<>();
            // The split is made at the last 区, otherwise the last 县, otherwise the last 市; for
            // example "A市B区C路" becomes region "A市B区" and address "C路". With none of these, only
            // lat and lng are stored.
            if (usrVal.contains("区")) {
                regionInfo.put("region", usrVal.substring(0, usrVal.lastIndexOf("区") + 1));
                regionInfo.put("address", usrVal.substring(usrVal.lastIndexOf("区") + 1));

            } else if (usrVal.contains("县")) {
                regionInfo.put("region", usrVal.substring(0, usrVal.lastIndexOf("县") + 1));
                regionInfo.put("address", usrVal.substring(usrVal.lastIndexOf("县") + 1));
            } else if (usrVal.contains("市")) {
                regionInfo.put("region", usrVal.substring(0, usrVal.lastIndexOf("市") + 1));
                regionInfo.put("address", usrVal.substring(usrVal.lastIndexOf("市") + 1));
            }
            regionInfo.put("lat", JsonUtils.getMapStr(JsonUtils.getMap(field, "fieldMap"), "lat"));
            regionInfo.put("lng", JsonUtils.getMapStr(JsonUtils.getMap(field, "fieldMap"), "lng"));
            regionMap.put("" + childPosition, regionInfo);
        }
        ictvVal.setText(usrVal);
    }


    /**
     * Sub-form field: a repeatable group of rows, each using the son sub-template, shown in a
     * nested CurrentFormAdapter.
     */
    private void childViewHolderForType13(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType13");
        ArrayList<Map<String, Object>> finalDatas = new ArrayList<>();
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);
        P2PSRecyclerView rvListView = (P2PSRecyclerView) holder.get(R.id.prcl_crm_type13);
        String template_field_id = "" + field.get("id");//字段id
        ArrayList<Map<String, Object>> finalMPhotoModels = new ArrayList<>();
        // The saved value may arrive as a JSON string or as an already parsed list; both are
        // handled.
        if (field.get(BaseConstants.USRVAL_ID) instanceof String) {
            finalMPhotoModels = JsonUtils.jsonToList2("" + field.get(BaseConstants.USRVAL_ID));
        } else {
            finalMPhotoModels = (ArrayList<Map<String, Object>>) field.get(BaseConstants.USRVAL_ID);
        }

        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }

        ictvTitle.setTextRight("" + field.get("title"));
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        CurrentFormAdapter currentFormAdapter = new CurrentFormAdapter(mExecuteVisitActivity);
        ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");//获取子模板信息


        Map<String, Object> stringListMap = new HashMap<>();
        finalDatas = new ArrayList<>();
        //初始化二次数据的子模板数据
        if (finalMPhotoModels != null && finalMPhotoModels.size() > 0) {
            for (int i = 0; i < finalMPhotoModels.size(); i++) {
                List<Map<String, Object>> son_updata = new ArrayList<>();
                for (int j = 0; j < son.size(); j++) {
                    son_updata.add(new HashMap<>(son.get(j)));
                }
                stringListMap.put("" + i, son_updata);
            }
        } else {
            stringListMap.put("0", son);
        }
        // The layout is stored before binding so it can be looked up by childPosition later.
        save_13_AllSon.put("" + childPosition, stringListMap);
        currentFormAdapter.bindData(finalMPhotoModels, stringListMap, "" + field.get("title"), 1, childPosition);

        if (llRecycler != null) {
            currentFormAdapter.setLinearLayout(llRecycler);
        }
        rvListView.setAdapter(currentFormAdapter);
        currentFormAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                if (mOnItemClickListener != null) {
                    LogUtils.debug("childViewHolderForType13");
                    Bundle bundle = new Bundle();
                    bundle.putString("custom_json", JsonUtils.gsonString(o));
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    // Taps are passed on with position 0 and the title view; the row data travels
                    // in the bundle as JSON.
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(ictvTitle, 0, bundle);
                }
            }
        });


    }
}
