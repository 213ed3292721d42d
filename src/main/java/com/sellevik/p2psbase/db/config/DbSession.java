/*
 * Hands callers the shared database through get() and fills new PhotoEntity and
 * BusinessLicenseEntity objects from plain values. The builders only set fields and touch no
 * table, so a row exists only after the caller passes the object to an insert.
 */
package com.sellevik.p2psbase.db.config;

import com.sellevik.p2psbase.db.entity.BusinessLicenseEntity;
import com.sellevik.p2psbase.db.entity.PhotoEntity;

/**
 * Access to the database plus builders for new rows (the id stays 0 so Room assigns one on
 * insert).
 */
public class DbSession {

    /**
     * Returns the same instance as DbInitialize.getDatabaseConfig(), so the first call anywhere
     * builds the database.
     */
    public static DbConfig get() {
        return DbInitialize.getDatabaseConfig();
    }

    /**
     * Copies each argument into the matching field with no checks, so nulls are stored as given;
     * taskId lands in the task_id column.
     */
    public static PhotoEntity generatePhotoEntity(String photoType, String photoJson, String cls,
                                                  String photoDescJson, String taskId,
                                                  String fieldId) {
        PhotoEntity entity = new PhotoEntity();
        entity.photo_type = photoType;
        entity.photo_json = photoJson;
        entity.cls = cls;
        entity.photo_desc_json = photoDescJson;
        entity.taskId = taskId;
        entity.field_id = fieldId;
        return entity;
    }

    /**
     * Arguments are copied one to one with no checks. Most are Strings, and msgType and isComMeg
     * are both ints, so swapping two neighbouring arguments still compiles and silently writes the
     * wrong columns.
     */
    public static BusinessLicenseEntity generateBusinessLicenseEntity(String type, String count,
                                                                      String headUrl,
                                                                      String photoUrl,
                                                                      String userGenger,
                                                                      String otherInfoJson,
                                                                      int msgType,
                                                                      String msgStatus,
                                                                      String isRead,
                                                                      String msgTime,
                                                                      String accountId,
                                                                      String quarterId,
                                                                      String jobId, String uuid,
                                                                      String userName,
                                                                      int isComMeg) {
        BusinessLicenseEntity entity = new BusinessLicenseEntity();
        entity.type = type;
        entity.count = count;
        entity.head_url = headUrl;
        // photoUrl fills the PhotoUrl field, whose column keeps that capitalised name.
        entity.PhotoUrl = photoUrl;
        entity.userGenger = userGenger;
        entity.otherInfo_json = otherInfoJson;
        entity.msgType = msgType;
        entity.msgStatus = msgStatus;
        entity.IsRead = isRead;
        entity.msgTime = msgTime;
        entity.account_id = accountId;
        entity.quarter_id = quarterId;
        entity.job_id = jobId;
        entity.uuid = uuid;
        entity.user_name = userName;
        entity.isComMeg = isComMeg;
        return entity;
    }
}
