/*
 * Holds the parsed list of posts a file can be handed to, one QuarterListBean per post with its
 * ids, names, photo, gender and lock state. The root wraps a DataBean whose quarterList carries
 * the rows. Ids and names are Strings while gender and is_lock are ints, so an absent numeric key
 * reads as 0 rather than null. No field is derived from another inside these beans.
 */
package com.sellevik.p2pscrm.activity.file.distribution.model;

import java.util.List;

/**
 * Reply of masterdata/phone/client/distributionQuarterList: the posts a file can be given to; the pinyin is filled in by the screen for sorting.
 */
public class DistributionFileQuarterModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no list, so code that sorts or shows it must check before use.
         */
        private List<QuarterListBean> quarterList;

        public List<QuarterListBean> getQuarterList() {
            return quarterList;
        }

        public void setQuarterList(List<QuarterListBean> quarterList) {
            this.quarterList = quarterList;
        }

        public static class QuarterListBean {
            private String quarter_id;
            private String account_id;
            private String quarter_name;
            private String quarter_code;
            private String realname;
            /**
             * Not derived from realname in this class; it holds only what its setter last stored,
             * null until then.
             */
            private String realname_pinyin;
            private String head_pic;
            /**
             * A plain int with no allowed set of values checked here; 0 is also what it holds when
             * never set.
             */
            private int gender;
            /**
             * Paired with lock_text, but the two are stored separately and nothing here ties the
             * text to this flag's value.
             */
            private int is_lock;
            private String lock_text;

            public String getQuarter_id() {
                return quarter_id;
            }

            public void setQuarter_id(String quarter_id) {
                this.quarter_id = quarter_id;
            }

            public String getAccount_id() {
                return account_id;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getQuarter_name() {
                return quarter_name;
            }

            public void setQuarter_name(String quarter_name) {
                this.quarter_name = quarter_name;
            }

            public String getQuarter_code() {
                return quarter_code;
            }

            public void setQuarter_code(String quarter_code) {
                this.quarter_code = quarter_code;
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

            public int getIs_lock() {
                return is_lock;
            }

            public void setIs_lock(int is_lock) {
                this.is_lock = is_lock;
            }

            public String getLock_text() {
                return lock_text;
            }

            public void setLock_text(String lock_text) {
                this.lock_text = lock_text;
            }
        }
    }
}
