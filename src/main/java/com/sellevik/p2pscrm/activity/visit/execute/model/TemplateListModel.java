/*
 * Holds the parsed template list reply: a status, a message and a list of DataBean entries, each a
 * template id, its name and two int flags.
 */
package com.sellevik.p2pscrm.activity.visit.execute.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * Reply of crm/phone/visit/getTemplateList: the visit templates a task may use. Field names are the
 * JSON keys.
 */
public class TemplateListModel extends BaseModel {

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

    public static class DataBean extends BaseModel {
        private int id;
        private String name;
        /**
         * is_record and has_task_purpose are kept as the ints received; this class gives them no
         * meaning and they stay 0 until set.
         */
        private int is_record;
        private int has_task_purpose;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_record() {
            return is_record;
        }

        public void setIs_record(int is_record) {
            this.is_record = is_record;
        }

        public int getHas_task_purpose() {
            return has_task_purpose;
        }

        public void setHas_task_purpose(int has_task_purpose) {
            this.has_task_purpose = has_task_purpose;
        }
    }
}
