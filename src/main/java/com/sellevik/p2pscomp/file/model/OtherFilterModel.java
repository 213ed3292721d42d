/*
 * Holds the decoded other-filter reply as a three-level tree: data, then a list of filter entries,
 * then the options of each entry. Every level has getters only. The one value that can change
 * after decoding is each option's select flag, so a screen can tick options in place. The nested
 * levels are Serializable, so the tree can be passed on with its ticks kept.
 */
package com.sellevik.p2pscomp.file.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 其他筛选项（masterdata/phone/common/screenClient）的返回，字段名与 JSON 的 key 一致。
 * select 是选项的选中状态，由筛选页面维护。
 */
public class OtherFilterModel extends BaseModel {

    /**
     * Null until it is filled from the reply, so a caller reading getData().getScreenList() has to
     * handle a reply with no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<ScreenListBean> screenList;

        public List<ScreenListBean> getScreenList() {
            return screenList;
        }

        /**
         * 一个筛选条目
         */
        public static class ScreenListBean implements Serializable {

            private String title;
            private String field1;
            private List<OptionsListBean> optionsList;

            public String getTitle() {
                return title;
            }

            public String getField1() {
                return field1;
            }

            public List<OptionsListBean> getOptionsList() {
                return optionsList;
            }

            /**
             * 条目中的一个选项
             */
            public static class OptionsListBean implements Serializable {

                private String value;
                /**
                 * Defaults to false. setSelect is the only setter in the whole tree, so this is
                 * the only value a screen changes.
                 */
                private boolean select;

                public String getValue() {
                    return value;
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
}
