/*
 * Holds one chat message as a mutable, serializable bean with a getter and setter per field and no
 * logic beyond storing values. Most string fields start as empty strings, while TypeName,
 * ClassType, SendId and ReceiveId start as null until set. getMsgType and setMsgType read and
 * write the same field as getIsComMeg and setIsComMeg, so either pair can be used interchangeably.
 * Java serialization of an instance also serializes otherInfo, so every value put into that map
 * must itself be serializable.
 */
package com.sellevik.p2psbase.assistantdb.db;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChatMsgEntity implements Serializable {
    private static final String TAG = "ChatMsgEntity";

    /**
     * Type, SecType, count, soundImageId, position and id are ints that default to 0 when never
     * set.
     */
    private int Type;
    private String TypeName;
    private int SecType;
    private String name = "";
    private String DateTime = "";
    private String text = "";
    private String userhead = "";
    /**
     * Defaults to the string "1" instead of empty, unlike the other string fields.
     */
    private String userGenger = "1";
    private String address = "";
    private String IsSendToReceive = "";
    private String Guid = "";
    private String base64 = "";
    private String ClassType;
    private int isComMeg = 0;
    private String SendSuccess = "";
    private String IsRead = "";
    private String PhotoUrl = "";
    private int count;
    /**
     * A LinkedHashMap keeps extra entries in insertion order; it starts empty, so callers can add
     * to it without creating a map first.
     */
    private Map<String, Object> otherInfo = new LinkedHashMap<>();
    private String fileUrl = "";
    private String username = "";
    private int soundImageId;
    private String loginuserid = "";
    private String SendId;
    private String ReceiveId;
    private int position;

    public ChatMsgEntity() {
    }

    /**
     * Only name, time, text and the incoming flag are set here; every other field keeps its
     * declared default.
     */
    public ChatMsgEntity(String name, String dateTime, String text,
                         int isComMsg) {
        super();
        this.name = name;
        this.DateTime = dateTime;
        this.text = text;
        this.isComMeg = isComMsg;
    }

    public Map<String, Object> getOtherInfo() {
        return otherInfo;
    }

    /**
     * Stores the given map reference itself, so later changes to that map show through
     * getOtherInfo, and passing null makes getOtherInfo return null.
     */
    public void setOtherInfo(Map<String, Object> otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getUserGenger() {
        return userGenger;
    }

    public void setUserGenger(String userGenger) {
        this.userGenger = userGenger;
    }

    /**
     * Declared among the methods but behaves like any other field, with a default of 0.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsComMeg() {
        return isComMeg;
    }

    public void setIsComMeg(int isComMeg) {
        this.isComMeg = isComMeg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSoundImageId() {
        return soundImageId;
    }

    public void setSoundImageId(int soundImageId) {
        this.soundImageId = soundImageId;
    }

    public String getLoginuserid() {
        return loginuserid;
    }

    public void setLoginuserid(String loginuserid) {
        this.loginuserid = loginuserid;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getSendSuccess() {
        return SendSuccess;
    }

    public void setSendSuccess(String sendSuccess) {
        SendSuccess = sendSuccess;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getSecType() {
        return SecType;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setSecType(int secType) {
        SecType = secType;
    }

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiveId() {
        return ReceiveId;
    }

    public String getIsSendToReceive() {
        return IsSendToReceive;
    }

    public void setIsSendToReceive(String isSendToReceive) {
        IsSendToReceive = isSendToReceive;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public void setReceiveId(String receiveId) {
        ReceiveId = receiveId;
    }

    public String getSendId() {
        return SendId;
    }

    public void setSendId(String sendId) {
        SendId = sendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns isComMeg, so after setIsComMeg(1) this also returns 1.
     */
    public int getMsgType() {
        return isComMeg;
    }

    /**
     * Writes isComMeg, overwriting any value set through setIsComMeg or the four-argument
     * constructor.
     */
    public void setMsgType(int isComMsg) {
        isComMeg = isComMsg;
    }

}
