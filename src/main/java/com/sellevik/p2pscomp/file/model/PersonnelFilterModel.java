/*
 * Holds the decoded personnel filter reply as two flat lists under data: departments, and quarter
 * rows that each carry a quarter_name and a realname. Nothing in the model links a quarter row to
 * a department, so the two lists are independent. Only the select flags change after decoding.
 * This lets the filter screen tick rows in place and pass the Serializable lists on with that
 * state.
 */
package com.sellevik.p2pscomp.file.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 人员筛选的数据：部门列表和岗位（人员）列表，字段名与 JSON 的 key 一致。
 * select 是选中状态，由筛选页面维护。
 */
public class PersonnelFilterModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<DepartmentListBean> departmentList;
        private List<QuarterListBean> quarterList;

        public List<DepartmentListBean> getDepartmentList() {
            return departmentList;
        }

        public List<QuarterListBean> getQuarterList() {
            return quarterList;
        }

        /**
         * 一个部门
         */
        public static class DepartmentListBean implements Serializable {

            private String department_name;
            /**
             * Defaults to false. Departments and quarter rows keep separate flags, so ticking a
             * row in one list never changes the other list.
             */
            private boolean select;

            public String getDepartment_name() {
                return department_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        /**
         * 一个岗位及其人员
         */
        public static class QuarterListBean implements Serializable {

            private String quarter_name;
            private String realname;
            /**
             * Ticks one quarter row; two rows with the same realname under different quarters are
             * still separate entries.
             */
            private boolean select;

            public String getQuarter_name() {
                return quarter_name;
            }

            public String getRealname() {
                return realname;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
