/*
 * Holds the parsed standard-department reply in nested beans: the root wraps a DataBean, whose
 * list holds one StandardDepartmentListBean per department with an integer id, a name and a pinyin
 * string. Every class only stores values through getters and setters, so a key absent from the
 * reply leaves its field at null, or at 0 for the id.
 */
package com.sellevik.p2pscrm.activity.file.department.model;

import java.util.List;

/**
 * Reply of masterdata/phone/common/standardDepartmentlist: the standard departments; the pinyin is filled in by the screen for sorting.
 */
public class StandardDepartmentModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the reply carries no list, so code that iterates or sorts it must check first
         * or it throws.
         */
        private List<StandardDepartmentListBean> standardDepartmentList;

        public List<StandardDepartmentListBean> getStandardDepartmentList() {
            return standardDepartmentList;
        }

        public void setStandardDepartmentList(List<StandardDepartmentListBean> standardDepartmentList) {
            this.standardDepartmentList = standardDepartmentList;
        }

        public static class StandardDepartmentListBean {
            private int standard_department_id;
            private String standard_department_name;
            /**
             * Nothing in this class derives this from the name; it holds only what its setter last
             * stored, null until then.
             */
            private String standard_department_name_pinyin;

            public int getStandard_department_id() {
                return standard_department_id;
            }

            public void setStandard_department_id(int standard_department_id) {
                this.standard_department_id = standard_department_id;
            }

            public String getStandard_department_name() {
                return standard_department_name;
            }

            public void setStandard_department_name(String standard_department_name) {
                this.standard_department_name = standard_department_name;
            }

            public String getStandard_department_name_pinyin() {
                return standard_department_name_pinyin;
            }

            public void setStandard_department_name_pinyin(String standard_department_name_pinyin) {
                this.standard_department_name_pinyin = standard_department_name_pinyin;
            }
        }
    }
}
