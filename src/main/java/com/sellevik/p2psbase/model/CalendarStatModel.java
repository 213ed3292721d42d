/*
 * A plain holder filled by field name, with status and msg at the top level and data with its
 * dateList below. Each entry holds one day's counts. Every field has a getter and setter, and
 * nothing is derived.
 */
package com.sellevik.p2psbase.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * 日历统计（crm/phone/home/getCalendarStat）的返回：每天的任务总数和完成数。
 * 字段名与 JSON 的 key 一致。
 */
public class CalendarStatModel extends BaseModel {

    private int status;
    private String msg;
    /**
     * Stays null unless set, so check it before calling getDateList().
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Nothing here ensures one entry per day or any particular order.
         */
        private List<DateListBean> dateList;

        public List<DateListBean> getDateList() {
            return dateList;
        }

        public void setDateList(List<DateListBean> dateList) {
            this.dateList = dateList;
        }

        /**
         * 一天的统计，date 形如 "2024-01-31"
         */
        public static class DateListBean {
            private String date;
            /**
             * Counts are plain ints, 0 when absent. A day with total_count 5 and finish_count 3
             * leaves 2 open, a difference callers must work out themselves.
             */
            private int total_count;
            private int finish_count;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getTotal_count() {
                return total_count;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }

            public int getFinish_count() {
                return finish_count;
            }

            public void setFinish_count(int finish_count) {
                this.finish_count = finish_count;
            }
        }
    }
}
