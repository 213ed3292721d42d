/*
 * Room table photo holds one cache row per form field. The picked items and their descriptions are
 * kept as JSON text and found again by type, cls, task id and field id.
 */
package com.sellevik.p2psbase.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cached set of picked photos or files for one form field, so a half-filled form keeps its
 * pictures: photo_json holds the pictures, photo_desc_json their descriptions. A row is keyed by
 * photo_type (one of the constants below), cls, task_id and field_id.
 */
@Entity(tableName = "photo")
public class PhotoEntity {

    /** 档案图片 */
    public static final String FILE_PHOTO = "file_photo";
    /** 档案附件 */
    public static final String FILE_FILE = "file_file";
    /** 拜访图片 */
    public static final String VISIT_PHOTO = "visit_photo";
    /** 拜访附件 */
    public static final String VISIT_FILE = "visit_file";
    /** 活动图片 */
    public static final String ACTIVITY_PHOTO = "activity_photo";
    /** 活动附件 */
    public static final String ACTIVITY_FILE = "activity_file";
    /** 流程图片 */
    public static final String FLOW_PHOTO = "flow_photo";
    /** 医院开发 */
    public static final String HOSPITAL_DEV = "hospital_dev";
    /** 自报 */
    public static final String SELF_REPORT = "self_report";
    /** 自报图片 */
    public static final String SELF_REPORT_PHOTO = "self_report_photo";
    /** 处方 */
    public static final String PRESCRIPTION = "prescription";

    /**
     * Assigned by Room on insert; rows from DbSession.generatePhotoEntity start at 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Holds one of the constants above, but nothing here checks the value, so any string is
     * stored.
     */
    @ColumnInfo(name = "photo_type")
    public String photo_type;

    @ColumnInfo(name = "cls")
    public String cls;

    /**
     * The Java name taskId differs from its column task_id, so queries must use the column name.
     */
    @ColumnInfo(name = "task_id")
    public String taskId;

    @ColumnInfo(name = "field_id")
    public String field_id;

    @ColumnInfo(name = "photo_desc_json")
    public String photo_desc_json;

    /**
     * Plain text to Room; the JSON is not parsed or validated here.
     */
    @ColumnInfo(name = "photo_json")
    public String photo_json;
}
