/*
 * Holds the parsed reply of the executor and assist user lists: a status, a message and a list of
 * DataBean rows, each describing one person's account, post and department. The screens read the
 * rows and also write two fields of their own into them, so the same objects carry both server
 * data and screen state.
 */
package com.sellevik.p2pscrm.activity.visit.create.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * Reply of the executor / assist user lists (crm/phone/visit/executorList, assistList): one row per
 * person and post. Field names are the JSON keys; realname_pinyin and select are filled in by the
 * screens (sort key and current choice).
 */
public class ExecuteVisitUserListModel extends BaseModel {

    /**
     * Kept as received; this class does not check it against any value.
     */
    private int status;
    private String msg;
    /**
     * Stays null until set, e.g. when the reply carries no data key.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Primitive fields keep 0 or false until something sets them, so a missing id reads as 0.
     */
    public static class DataBean extends BaseModel {
        private int account_id;
        private int quarter_id;
        private int department_id;
        private String realname;
        /**
         * Not part of the reply; stays null until a screen fills it in.
         */
        private String realname_pinyin;
        private String head_pic;
        private int gender;
        private String quarter_name;
        private String department_name;
        /**
         * false for every new row until a screen marks it as chosen.
         */
        private boolean select;

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getQuarter_id() {
            return quarter_id;
        }

        public void setQuarter_id(int quarter_id) {
            this.quarter_id = quarter_id;
        }

        public int getDepartment_id() {
            return department_id;
        }

        public void setDepartment_id(int department_id) {
            this.department_id = department_id;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRealname_pinyin() {
            return realname_pinyin;
        }

        public void setRealname_pinyin(String realname_pinyin) {
            this.realname_pinyin = realname_pinyin;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getQuarter_name() {
            return quarter_name;
        }

        public void setQuarter_name(String quarter_name) {
            this.quarter_name = quarter_name;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
