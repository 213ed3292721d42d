/*
 * Three nested bean levels mirror the region tree. Each has region_id, region_name and a select
 * flag, and the upper two hold a child list of the next level. Reading goes
 * getData().getRegionList(), then getChild() on a province and getChild() on a city. Any of these
 * may be null when the reply lacks it.
 */
package com.sellevik.p2pswidget.popwindow.model;

import java.util.List;

/**
 * Region tree from the region list reply: {@code data.regionList} holds the provinces, each
 * province's {@code child} its cities and each city's {@code child} its districts. The select
 * flags are kept by the region popups and are not part of the reply.
 */
public class RegionListModel {

    /**
     * Null if the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * No setter. The getter returns this list itself, so changes to it change the model.
         */
        private List<RegionListBean> regionList;

        public List<RegionListBean> getRegionList() {
            return regionList;
        }

        /**
         * A province.
         */
        public static class RegionListBean {

            private String region_id;
            private String region_name;
            /**
             * Starts false and changes only through setSelect.
             */
            private boolean select;
            /**
             * The province's cities, returned by reference. Edits to the returned list or its
             * beans change this tree.
             */
            private List<ChildBeanX> child;

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public List<ChildBeanX> getChild() {
                return child;
            }

            /**
             * A city; parent_id is its province's region id.
             */
            public static class ChildBeanX {

                private String region_id;
                private String region_name;
                /**
                 * Has only a getter, so it keeps whatever value the bean was filled with.
                 */
                private String parent_id;
                private boolean select;
                /**
                 * The city's districts. Null when the city has none in the reply.
                 */
                private List<ChildBean> child;

                public String getRegion_id() {
                    return region_id;
                }

                public void setRegion_id(String region_id) {
                    this.region_id = region_id;
                }

                public String getRegion_name() {
                    return region_name;
                }

                public void setRegion_name(String region_name) {
                    this.region_name = region_name;
                }

                public String getParent_id() {
                    return parent_id;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public List<ChildBean> getChild() {
                    return child;
                }

                /**
                 * A district.
                 */
                public static class ChildBean {

                    /**
                     * Districts are the leaves and have no child list.
                     */
                    private String region_id;
                    private String region_name;
                    private boolean select;

                    public String getRegion_id() {
                        return region_id;
                    }

                    public void setRegion_id(String region_id) {
                        this.region_id = region_id;
                    }

                    public String getRegion_name() {
                        return region_name;
                    }

                    public void setRegion_name(String region_name) {
                        this.region_name = region_name;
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
}
