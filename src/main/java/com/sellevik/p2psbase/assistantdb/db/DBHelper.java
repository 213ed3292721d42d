/*
 * Stores assistant chat messages in one SQLite table whose columns mirror the fields of
 * ChatMsgEntity. toValues turns an entity into a row and fromCursor turns a row back, and every
 * write and read goes through them. Rows are added by insertChat, updated in full or only in
 * is_read by guid, and removed by guid plus type or by account. Reads go through query, which
 * orders by the autoincrement id, that is by insertion order. A schema version change drops the
 * table and recreates it, so stored messages are lost.
 */
package com.sellevik.p2psbase.assistantdb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 助手聊天记录库：每条 {@link ChatMsgEntity} 一行，按登录账号（loginuserid）区分，
 * 以 guid 标识一条消息。所有语句的值都以参数传入。
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "assistant.db";
    /**
     * Raising this value makes onUpgrade run on the next open.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "chat_msg";

    private static final String C_ID = "id";
    private static final String C_GUID = "guid";
    private static final String C_TYPE = "type";
    private static final String C_TYPE_NAME = "type_name";
    private static final String C_SEC_TYPE = "sec_type";
    private static final String C_MSG_TYPE = "msg_type";
    private static final String C_CLASS_TYPE = "class_type";
    private static final String C_NAME = "name";
    private static final String C_USERNAME = "username";
    private static final String C_DATE_TIME = "date_time";
    private static final String C_TEXT = "text";
    private static final String C_USER_HEAD = "user_head";
    private static final String C_USER_GENDER = "user_gender";
    private static final String C_ADDRESS = "address";
    private static final String C_SEND_TO_RECEIVE = "is_send_to_receive";
    private static final String C_BASE64 = "base64";
    private static final String C_SEND_SUCCESS = "send_success";
    private static final String C_IS_READ = "is_read";
    private static final String C_PHOTO_URL = "photo_url";
    private static final String C_FILE_URL = "file_url";
    private static final String C_COUNT = "count";
    private static final String C_SOUND_IMAGE_ID = "sound_image_id";
    private static final String C_LOGIN_USER_ID = "login_user_id";
    private static final String C_SEND_ID = "send_id";
    private static final String C_RECEIVE_ID = "receive_id";
    private static final String C_POSITION = "position";
    private static final String C_OTHER_INFO = "other_info";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The flags is_read, send_success and is_send_to_receive are TEXT columns holding strings,
        // while the type codes, count and position are INTEGER. AUTOINCREMENT keeps ids from being
        // reused after deletes.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + C_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + C_GUID + " TEXT, "
                + C_TYPE + " INTEGER, "
                + C_TYPE_NAME + " TEXT, "
                + C_SEC_TYPE + " INTEGER, "
                + C_MSG_TYPE + " INTEGER, "
                + C_CLASS_TYPE + " TEXT, "
                + C_NAME + " TEXT, "
                + C_USERNAME + " TEXT, "
                + C_DATE_TIME + " TEXT, "
                + C_TEXT + " TEXT, "
                + C_USER_HEAD + " TEXT, "
                + C_USER_GENDER + " TEXT, "
                + C_ADDRESS + " TEXT, "
                + C_SEND_TO_RECEIVE + " TEXT, "
                + C_BASE64 + " TEXT, "
                + C_SEND_SUCCESS + " TEXT, "
                + C_IS_READ + " TEXT, "
                + C_PHOTO_URL + " TEXT, "
                + C_FILE_URL + " TEXT, "
                + C_COUNT + " INTEGER, "
                + C_SOUND_IMAGE_ID + " INTEGER, "
                + C_LOGIN_USER_ID + " TEXT, "
                + C_SEND_ID + " TEXT, "
                + C_RECEIVE_ID + " TEXT, "
                + C_POSITION + " INTEGER, "
                + C_OTHER_INFO + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 保存一条消息，写回自增 id
     */
    public long insertChat(ChatMsgEntity entity) {
        // insert returns -1 on failure instead of throwing, so on failure the entity's id is left
        // as it was and the caller receives -1.
        long id = getWritableDatabase().insert(TABLE, null, toValues(entity));
        if (id != -1) {
            entity.setId((int) id);
        }
        return id;
    }

    /**
     * 按 guid 更新消息的全部内容
     */
    public int updateChat(ChatMsgEntity entity) {
        // Every column except id is overwritten from the entity, including null values. All rows
        // sharing the guid are changed, and the count of changed rows is returned, which is 0 for
        // an unknown guid.
        return getWritableDatabase().update(TABLE, toValues(entity), C_GUID + "=?",
                new String[]{String.valueOf(entity.getGuid())});
    }

    /**
     * 按 guid 只更新已读标记（语音播放后记为 "true"）
     */
    public int updateChat1(ChatMsgEntity entity, String isRead) {
        // The passed entity is changed in memory too, so the caller's copy matches the row without
        // reloading.
        entity.setIsRead(isRead);
        ContentValues values = new ContentValues();
        values.put(C_IS_READ, isRead);
        return getWritableDatabase().update(TABLE, values, C_GUID + "=?",
                new String[]{String.valueOf(entity.getGuid())});
    }

    /**
     * 删除 guid 和 type 都相同的消息
     */
    public int DeleteMsg(String guid, int type) {
        // type is bound as text against an INTEGER column, and SQLite's comparison affinity turns
        // "3" into 3, so the match still works.
        return getWritableDatabase().delete(TABLE, C_GUID + "=? AND " + C_TYPE + "=?",
                new String[]{String.valueOf(guid), String.valueOf(type)});
    }

    /**
     * 删除该账号的全部消息
     */
    public int deleteall(String accountId) {
        // Returns the number of rows removed; other accounts' messages are kept.
        return getWritableDatabase().delete(TABLE, C_LOGIN_USER_ID + "=?", new String[]{String.valueOf(accountId)});
    }

    /**
     * 该账号的全部消息，按保存顺序
     */
    public List<ChatMsgEntity> queryChatMsg(String accountId) {
        // Returns an empty list, never null, when the account has no messages.
        return query(C_LOGIN_USER_ID + "=?", new String[]{String.valueOf(accountId)});
    }

    /**
     * 该账号某一消息类型（msgType，例如 5 文字、7 位置、12 任务图片）的消息，按保存顺序
     */
    public List<ChatMsgEntity> queryChatMsgPostion(String msgType, String accountId) {
        // msgType arrives as text, for example "5", and numeric affinity on msg_type makes it
        // compare equal to the stored 5.
        return query(C_MSG_TYPE + "=? AND " + C_LOGIN_USER_ID + "=?",
                new String[]{String.valueOf(msgType), String.valueOf(accountId)});
    }

    private List<ChatMsgEntity> query(String selection, String[] args) {
        List<ChatMsgEntity> list = new ArrayList<>();
        // Null columns selects every column, which fromCursor needs because it looks each one up
        // by name.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, C_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // The cursor is closed even when fromCursor throws, for example when
            // getColumnIndexOrThrow cannot find a column.
            cursor.close();
        }
        return list;
    }

    private static ContentValues toValues(ChatMsgEntity e) {
        ContentValues v = new ContentValues();
        v.put(C_GUID, e.getGuid());
        v.put(C_TYPE, e.getType());
        v.put(C_TYPE_NAME, e.getTypeName());
        v.put(C_SEC_TYPE, e.getSecType());
        v.put(C_MSG_TYPE, e.getMsgType());
        v.put(C_CLASS_TYPE, e.getClassType());
        v.put(C_NAME, e.getName());
        v.put(C_USERNAME, e.getUsername());
        v.put(C_DATE_TIME, e.getDateTime());
        v.put(C_TEXT, e.getText());
        v.put(C_USER_HEAD, e.getUserhead());
        v.put(C_USER_GENDER, e.getUserGenger());
        v.put(C_ADDRESS, e.getAddress());
        v.put(C_SEND_TO_RECEIVE, e.getIsSendToReceive());
        v.put(C_BASE64, e.getBase64());
        v.put(C_SEND_SUCCESS, e.getSendSuccess());
        v.put(C_IS_READ, e.getIsRead());
        v.put(C_PHOTO_URL, e.getPhotoUrl());
        v.put(C_FILE_URL, e.getFileUrl());
        v.put(C_COUNT, e.getCount());
        v.put(C_SOUND_IMAGE_ID, e.getSoundImageId());
        v.put(C_LOGIN_USER_ID, e.getLoginuserid());
        v.put(C_SEND_ID, e.getSendId());
        v.put(C_RECEIVE_ID, e.getReceiveId());
        v.put(C_POSITION, e.getPosition());
        Map<String, Object> otherInfo = e.getOtherInfo();
        // other_info is stored as a JSON string, and a null map stays NULL, so reading it back can
        // tell "no map" apart from an empty map stored as "{}".
        v.put(C_OTHER_INFO, otherInfo == null ? null : JsonUtils.gsonString(otherInfo));
        return v;
    }

    private static ChatMsgEntity fromCursor(Cursor c) {
        ChatMsgEntity e = new ChatMsgEntity();
        e.setId(c.getInt(c.getColumnIndexOrThrow(C_ID)));
        e.setGuid(c.getString(c.getColumnIndexOrThrow(C_GUID)));
        e.setType(c.getInt(c.getColumnIndexOrThrow(C_TYPE)));
        e.setTypeName(c.getString(c.getColumnIndexOrThrow(C_TYPE_NAME)));
        e.setSecType(c.getInt(c.getColumnIndexOrThrow(C_SEC_TYPE)));
        e.setMsgType(c.getInt(c.getColumnIndexOrThrow(C_MSG_TYPE)));
        e.setClassType(c.getString(c.getColumnIndexOrThrow(C_CLASS_TYPE)));
        e.setName(c.getString(c.getColumnIndexOrThrow(C_NAME)));
        e.setUsername(c.getString(c.getColumnIndexOrThrow(C_USERNAME)));
        e.setDateTime(c.getString(c.getColumnIndexOrThrow(C_DATE_TIME)));
        e.setText(c.getString(c.getColumnIndexOrThrow(C_TEXT)));
        e.setUserhead(c.getString(c.getColumnIndexOrThrow(C_USER_HEAD)));
        e.setUserGenger(c.getString(c.getColumnIndexOrThrow(C_USER_GENDER)));
        e.setAddress(c.getString(c.getColumnIndexOrThrow(C_ADDRESS)));
        e.setIsSendToReceive(c.getString(c.getColumnIndexOrThrow(C_SEND_TO_RECEIVE)));
        e.setBase64(c.getString(c.getColumnIndexOrThrow(C_BASE64)));
        e.setSendSuccess(c.getString(c.getColumnIndexOrThrow(C_SEND_SUCCESS)));
        e.setIsRead(c.getString(c.getColumnIndexOrThrow(C_IS_READ)));
        e.setPhotoUrl(c.getString(c.getColumnIndexOrThrow(C_PHOTO_URL)));
        e.setFileUrl(c.getString(c.getColumnIndexOrThrow(C_FILE_URL)));
        e.setCount(c.getInt(c.getColumnIndexOrThrow(C_COUNT)));
        e.setSoundImageId(c.getInt(c.getColumnIndexOrThrow(C_SOUND_IMAGE_ID)));
        e.setLoginuserid(c.getString(c.getColumnIndexOrThrow(C_LOGIN_USER_ID)));
        e.setSendId(c.getString(c.getColumnIndexOrThrow(C_SEND_ID)));
        e.setReceiveId(c.getString(c.getColumnIndexOrThrow(C_RECEIVE_ID)));
        e.setPosition(c.getInt(c.getColumnIndexOrThrow(C_POSITION)));
        String otherInfo = c.getString(c.getColumnIndexOrThrow(C_OTHER_INFO));
        // A NULL other_info leaves the entity's map unset rather than creating an empty one.
        if (otherInfo != null) {
            e.setOtherInfo(JsonUtils.jsonToMap(otherInfo));
        }
        return e;
    }
}
