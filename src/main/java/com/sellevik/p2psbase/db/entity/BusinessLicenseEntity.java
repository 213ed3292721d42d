/*
 * Room table businessLicense holds one row per stored message, with an auto-numbered id and text
 * columns for the message fields; msgType and isComMeg are the only int columns.
 */
package com.sellevik.p2psbase.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A business-licence message of the assistant chat (a scanned licence and what the server read
 * from it), stored per account; uuid is the chat message's guid.
 */
@Entity(tableName = "businessLicense")
public class BusinessLicenseEntity {

    /**
     * Assigned by Room on insert; entities built through DbSession leave it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "uuid")
    public String uuid;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "head_url")
    public String head_url;

    @ColumnInfo(name = "user_name")
    public String user_name;

    @ColumnInfo(name = "account_id")
    public String account_id;

    @ColumnInfo(name = "quarter_id")
    public String quarter_id;

    @ColumnInfo(name = "job_id")
    public String job_id;

    @ColumnInfo(name = "userGenger")
    public String userGenger;

    /**
     * Stored as an int column while IsRead is kept as text, so the two are compared differently in
     * queries.
     */
    @ColumnInfo(name = "isComMeg")
    public int isComMeg;

    @ColumnInfo(name = "msgType")
    public int msgType;

    @ColumnInfo(name = "msgTime")
    public String msgTime;

    @ColumnInfo(name = "msgStatus")
    public String msgStatus;

    @ColumnInfo(name = "IsRead")
    public String IsRead;

    /**
     * Column names follow the field names exactly, capitals included, so renaming a field without
     * keeping its ColumnInfo name changes the schema.
     */
    @ColumnInfo(name = "PhotoUrl")
    public String PhotoUrl;

    @ColumnInfo(name = "otherInfo_json")
    public String otherInfo_json;

    @ColumnInfo(name = "count")
    public String count;
}
