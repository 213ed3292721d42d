/*
 * Empty nested static classes that only name the levels of the detail reply. No fields are held.
 */
package com.sellevik.p2pswidget.model;

/**
 * 档案详情：data.fieldList[].fieldList[] 的字段项，由 FileItemListModel 持有。
 */
public class FileBaseDetailModel {

    public static class DataBean {

        public static class FieldListBeanX {

            public static class FieldListBean {
            }
        }
    }
}
