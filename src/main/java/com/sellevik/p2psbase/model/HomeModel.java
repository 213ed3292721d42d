/*
 * Holds a response made of an integer status, a message and a DataBean payload. DataBean groups
 * seven lists of module entries, plus a dashboard flag and a message text. Every type here is a
 * plain mutable holder: fields start at Java defaults (0 for int, null for String, Object and
 * List) and change only through setters, with no checks, copying or derived values. The static
 * nested classes form a tree: DataBean owns the lists, and CrmListBean and WorkListBean each own a
 * further submenu list. Reading a submenu item therefore means walking data, then the list, then
 * submenuList, with a null check at each step.
 */
package com.sellevik.p2psbase.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * The top-level wrapper. Nothing links status or msg to whether data is set, so a caller must test
 * data for null itself rather than infer it from status.
 */
public class HomeModel extends BaseModel {

    /**
     * Zero until set; this class gives no meaning to any particular value.
     */
    private int status;
    private String msg;
    /**
     * Null until setData runs; the getter hands back that same DataBean instance, so edits made
     * through it change this model.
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

    /**
     * Replaces the payload outright; the previous DataBean is not merged with the new one.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built with new HomeModel.DataBean() without an outer HomeModel
     * and attached later through setData.
     */
    public static class DataBean {
        /**
         * All seven list fields start null, not empty. Iterating any of them before its setter has
         * run fails with NullPointerException.
         */
        private List<HomeModuleListBean> homeModuleList;
        private List<HomeModuleShowListBean> homeModuleShowList;
        private List<DashboardListBean> dashboardList;
        private List<DashboardShowListBean> dashboardShowList;
        private List<CommonModuleListBean> commonModuleList;
        private List<CrmListBean> crmList;
        private List<WorkListBean> workList;
        /**
         * Kept as an int, not a boolean, so any integer can be stored. It reads 0 when never set,
         * and nothing here restricts it to particular values.
         */
        private int is_show_dashboard;
        /**
         * Null until set, like the other reference fields.
         */
        private String message_text;

        public int getIs_show_dashboard() {
            return is_show_dashboard;
        }

        public void setIs_show_dashboard(int is_show_dashboard) {
            this.is_show_dashboard = is_show_dashboard;
        }

        public String getMessage_text() {
            return message_text;
        }

        public void setMessage_text(String message_text) {
            this.message_text = message_text;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through it changes
         * what later calls return. The other list getters in DataBean behave the same way.
         */
        public List<HomeModuleListBean> getHomeModuleList() {
            return homeModuleList;
        }

        /**
         * Stores the given reference as is, null included. No copy is taken, so later changes to
         * the caller's list show through the getter.
         */
        public void setHomeModuleList(List<HomeModuleListBean> homeModuleList) {
            this.homeModuleList = homeModuleList;
        }

        public List<HomeModuleShowListBean> getHomeModuleShowList() {
            return homeModuleShowList;
        }

        public void setHomeModuleShowList(List<HomeModuleShowListBean> homeModuleShowList) {
            this.homeModuleShowList = homeModuleShowList;
        }

        public List<DashboardListBean> getDashboardList() {
            return dashboardList;
        }

        public void setDashboardList(List<DashboardListBean> dashboardList) {
            this.dashboardList = dashboardList;
        }

        public List<DashboardShowListBean> getDashboardShowList() {
            return dashboardShowList;
        }

        public void setDashboardShowList(List<DashboardShowListBean> dashboardShowList) {
            this.dashboardShowList = dashboardShowList;
        }

        public List<CommonModuleListBean> getCommonModuleList() {
            return commonModuleList;
        }

        public void setCommonModuleList(List<CommonModuleListBean> commonModuleList) {
            this.commonModuleList = commonModuleList;
        }

        public List<CrmListBean> getCrmList() {
            return crmList;
        }

        public void setCrmList(List<CrmListBean> crmList) {
            this.crmList = crmList;
        }

        public List<WorkListBean> getWorkList() {
            return workList;
        }

        public void setWorkList(List<WorkListBean> workList) {
            this.workList = workList;
        }

        /**
         * HomeModuleListBean, HomeModuleShowListBean, DashboardListBean and DashboardShowListBean
         * declare the same five fields but are unrelated types. An item from one list cannot go
         * into another; moving it means building a new instance and copying each field.
         */
        public static class HomeModuleListBean {

            private int home_module_id;
            private String home_module_name;
            /**
             * Declared as Object, so any value fits. A caller must check the runtime type before
             * casting, since a wrong cast throws ClassCastException.
             */
            private Object home_module_icon;
            private int module_type;
            /**
             * Reads 0 when unset; nothing in this class filters items by it, so lists keep every
             * item whatever this holds.
             */
            private int is_show;

            public int getHome_module_id() {
                return home_module_id;
            }

            public void setHome_module_id(int home_module_id) {
                this.home_module_id = home_module_id;
            }

            public String getHome_module_name() {
                return home_module_name;
            }

            public void setHome_module_name(String home_module_name) {
                this.home_module_name = home_module_name;
            }

            public Object getHome_module_icon() {
                return home_module_icon;
            }

            public void setHome_module_icon(Object home_module_icon) {
                this.home_module_icon = home_module_icon;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public int getIs_show() {
                return is_show;
            }

            /**
             * Accepts any int, negatives included, without checking.
             */
            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }
        }

        /**
         * Same five fields as HomeModuleListBean, but a separate type, so only it fits
         * homeModuleShowList.
         */
        public static class HomeModuleShowListBean {

            private int home_module_id;
            private String home_module_name;
            /**
             * Object-typed like the icon above, so the same runtime type check applies before
             * casting.
             */
            private Object home_module_icon;
            private int module_type;
            private int is_show;

            public int getHome_module_id() {
                return home_module_id;
            }

            public void setHome_module_id(int home_module_id) {
                this.home_module_id = home_module_id;
            }

            public String getHome_module_name() {
                return home_module_name;
            }

            public void setHome_module_name(String home_module_name) {
                this.home_module_name = home_module_name;
            }

            public Object getHome_module_icon() {
                return home_module_icon;
            }

            public void setHome_module_icon(Object home_module_icon) {
                this.home_module_icon = home_module_icon;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }
        }

        /**
         * The same five fields again, as the element type of dashboardList only.
         */
        public static class DashboardListBean {

            private int home_module_id;
            private String home_module_name;
            /**
             * Object-typed; check the runtime type before casting.
             */
            private Object home_module_icon;
            private int module_type;
            private int is_show;

            public int getHome_module_id() {
                return home_module_id;
            }

            public void setHome_module_id(int home_module_id) {
                this.home_module_id = home_module_id;
            }

            public String getHome_module_name() {
                return home_module_name;
            }

            public void setHome_module_name(String home_module_name) {
                this.home_module_name = home_module_name;
            }

            public Object getHome_module_icon() {
                return home_module_icon;
            }

            public void setHome_module_icon(Object home_module_icon) {
                this.home_module_icon = home_module_icon;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }
        }

        /**
         * The same five fields again, as the element type of dashboardShowList only.
         */
        public static class DashboardShowListBean {

            private int home_module_id;
            private String home_module_name;
            /**
             * Object-typed; check the runtime type before casting.
             */
            private Object home_module_icon;
            private int module_type;
            private int is_show;

            public int getHome_module_id() {
                return home_module_id;
            }

            public void setHome_module_id(int home_module_id) {
                this.home_module_id = home_module_id;
            }

            public String getHome_module_name() {
                return home_module_name;
            }

            public void setHome_module_name(String home_module_name) {
                this.home_module_name = home_module_name;
            }

            public Object getHome_module_icon() {
                return home_module_icon;
            }

            public void setHome_module_icon(Object home_module_icon) {
                this.home_module_icon = home_module_icon;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }
        }

        /**
         * Its fields match CrmListBean.SubmenuListBean except that it has no is_common. It has no
         * submenu list, so entries in commonModuleList have no children.
         */
        public static class CommonModuleListBean {

            /**
             * Zero when unset. CrmListBean, WorkListBean and SubmenuListBeanX do not declare this
             * field, so its value is dropped if an entry is copied into one of those types.
             */
            private int template_id;
            private int module_int;
            /**
             * Stored on its own; nothing here checks that it matches the module_int of any other
             * entry.
             */
            private int parent_module_int;
            private String parent_module_app_name;
            /**
             * A plain int, not checked against how deep the entry actually sits in the lists.
             */
            private int level;
            private int module_type;
            private int cls;
            /**
             * Reads 0 when unset; no range is enforced.
             */
            private int is_open;
            private String module_app_name;
            /**
             * Object-typed; check the runtime type before casting.
             */
            private Object module_app_icon;

            public int getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(int template_id) {
                this.template_id = template_id;
            }

            public int getModule_int() {
                return module_int;
            }

            public void setModule_int(int module_int) {
                this.module_int = module_int;
            }

            public int getParent_module_int() {
                return parent_module_int;
            }

            public void setParent_module_int(int parent_module_int) {
                this.parent_module_int = parent_module_int;
            }

            public String getParent_module_app_name() {
                return parent_module_app_name;
            }

            public void setParent_module_app_name(String parent_module_app_name) {
                this.parent_module_app_name = parent_module_app_name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public int getCls() {
                return cls;
            }

            public void setCls(int cls) {
                this.cls = cls;
            }

            public int getIs_open() {
                return is_open;
            }

            public void setIs_open(int is_open) {
                this.is_open = is_open;
            }

            public String getModule_app_name() {
                return module_app_name;
            }

            public void setModule_app_name(String module_app_name) {
                this.module_app_name = module_app_name;
            }

            public Object getModule_app_icon() {
                return module_app_icon;
            }

            public void setModule_app_icon(Object module_app_icon) {
                this.module_app_icon = module_app_icon;
            }

        }

        /**
         * A node with a child list: submenuList holds SubmenuListBean items, which have no list of
         * their own, so the tree stops two levels below crmList. This node lacks the template_id
         * and parent_module_int that its children carry.
         */
        public static class CrmListBean {

            private int module_int;
            private String parent_module_app_name;
            private int level;
            private int module_type;
            private int cls;
            private int is_open;
            private String module_app_name;
            private Object module_app_icon;
            /**
             * Declared here and in both submenu types but not in CommonModuleListBean, so that
             * type cannot carry this value at all.
             */
            private int is_common;
            /**
             * Null until set and separate from crmList itself, so walking children needs a null
             * check on both.
             */
            private List<SubmenuListBean> submenuList;

            public int getModule_int() {
                return module_int;
            }

            public void setModule_int(int module_int) {
                this.module_int = module_int;
            }

            public String getParent_module_app_name() {
                return parent_module_app_name;
            }

            public void setParent_module_app_name(String parent_module_app_name) {
                this.parent_module_app_name = parent_module_app_name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public int getCls() {
                return cls;
            }

            public void setCls(int cls) {
                this.cls = cls;
            }

            public int getIs_open() {
                return is_open;
            }

            public void setIs_open(int is_open) {
                this.is_open = is_open;
            }

            public String getModule_app_name() {
                return module_app_name;
            }

            public void setModule_app_name(String module_app_name) {
                this.module_app_name = module_app_name;
            }

            public Object getModule_app_icon() {
                return module_app_icon;
            }

            public void setModule_app_icon(Object module_app_icon) {
                this.module_app_icon = module_app_icon;
            }

            public int getIs_common() {
                return is_common;
            }

            public void setIs_common(int is_common) {
                this.is_common = is_common;
            }

            /**
             * Returns the stored child list directly, so edits through it change this node.
             */
            public List<SubmenuListBean> getSubmenuList() {
                return submenuList;
            }

            public void setSubmenuList(List<SubmenuListBean> submenuList) {
                this.submenuList = submenuList;
            }

            /**
             * Static nested two levels deep, created as new
             * HomeModel.DataBean.CrmListBean.SubmenuListBean(). No code here fills its
             * parent_module_int from the enclosing CrmListBean.
             */
            public static class SubmenuListBean {

                /**
                 * This field is the only one SubmenuListBeanX lacks, which is the whole difference
                 * between the two submenu types.
                 */
                private int template_id;
                private int module_int;
                private int parent_module_int;
                private String parent_module_app_name;
                private int level;
                private int module_type;
                private int cls;
                private int is_open;
                private String module_app_name;
                /**
                 * Object-typed; check the runtime type before casting.
                 */
                private Object module_app_icon;
                private int is_common;

                public int getTemplate_id() {
                    return template_id;
                }

                public void setTemplate_id(int template_id) {
                    this.template_id = template_id;
                }

                public int getModule_int() {
                    return module_int;
                }

                public void setModule_int(int module_int) {
                    this.module_int = module_int;
                }

                public int getParent_module_int() {
                    return parent_module_int;
                }

                public void setParent_module_int(int parent_module_int) {
                    this.parent_module_int = parent_module_int;
                }

                public String getParent_module_app_name() {
                    return parent_module_app_name;
                }

                public void setParent_module_app_name(String parent_module_app_name) {
                    this.parent_module_app_name = parent_module_app_name;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public int getModule_type() {
                    return module_type;
                }

                public void setModule_type(int module_type) {
                    this.module_type = module_type;
                }

                public int getCls() {
                    return cls;
                }

                public void setCls(int cls) {
                    this.cls = cls;
                }

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public String getModule_app_name() {
                    return module_app_name;
                }

                public void setModule_app_name(String module_app_name) {
                    this.module_app_name = module_app_name;
                }

                public Object getModule_app_icon() {
                    return module_app_icon;
                }

                public void setModule_app_icon(Object module_app_icon) {
                    this.module_app_icon = module_app_icon;
                }

                public int getIs_common() {
                    return is_common;
                }

                public void setIs_common(int is_common) {
                    this.is_common = is_common;
                }
            }
        }

        /**
         * Declares the same nine scalar fields as CrmListBean; only the element type of
         * submenuList differs. The two share no supertype but Object, so code that walks one list
         * must be written again for the other.
         */
        public static class WorkListBean {

            private int module_int;
            private String parent_module_app_name;
            private int level;
            private int module_type;
            private int cls;
            private int is_open;
            private String module_app_name;
            private Object module_app_icon;
            private int is_common;
            /**
             * Null until set. It holds SubmenuListBeanX, not CrmListBean's SubmenuListBean, so the
             * two submenu lists cannot be swapped.
             */
            private List<SubmenuListBeanX> submenuList;

            public int getModule_int() {
                return module_int;
            }

            public void setModule_int(int module_int) {
                this.module_int = module_int;
            }

            public String getParent_module_app_name() {
                return parent_module_app_name;
            }

            public void setParent_module_app_name(String parent_module_app_name) {
                this.parent_module_app_name = parent_module_app_name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public int getCls() {
                return cls;
            }

            public void setCls(int cls) {
                this.cls = cls;
            }

            public int getIs_open() {
                return is_open;
            }

            public void setIs_open(int is_open) {
                this.is_open = is_open;
            }

            public String getModule_app_name() {
                return module_app_name;
            }

            public void setModule_app_name(String module_app_name) {
                this.module_app_name = module_app_name;
            }

            public Object getModule_app_icon() {
                return module_app_icon;
            }

            public void setModule_app_icon(Object module_app_icon) {
                this.module_app_icon = module_app_icon;
            }

            public int getIs_common() {
                return is_common;
            }

            public void setIs_common(int is_common) {
                this.is_common = is_common;
            }

            /**
             * Returns the stored child list directly, so edits through it change this node.
             */
            public List<SubmenuListBeanX> getSubmenuList() {
                return submenuList;
            }

            public void setSubmenuList(List<SubmenuListBeanX> submenuList) {
                this.submenuList = submenuList;
            }

            /**
             * Like SubmenuListBean minus template_id. Its accessors list is_common first, which
             * has no effect on behaviour.
             */
            public static class SubmenuListBeanX {

                private int module_int;
                private int parent_module_int;
                private String parent_module_app_name;
                private int level;
                private int module_type;
                private int cls;
                private int is_open;
                private String module_app_name;
                /**
                 * Object-typed; check the runtime type before casting.
                 */
                private Object module_app_icon;
                private int is_common;


                public int getIs_common() {
                    return is_common;
                }

                public void setIs_common(int is_common) {
                    this.is_common = is_common;
                }

                public int getModule_int() {
                    return module_int;
                }

                public void setModule_int(int module_int) {
                    this.module_int = module_int;
                }

                public int getParent_module_int() {
                    return parent_module_int;
                }

                public void setParent_module_int(int parent_module_int) {
                    // Stored as given; nothing here derives it from the enclosing WorkListBean's
                    // module_int, so the two can disagree.
                    this.parent_module_int = parent_module_int;
                }

                public String getParent_module_app_name() {
                    return parent_module_app_name;
                }

                public void setParent_module_app_name(String parent_module_app_name) {
                    this.parent_module_app_name = parent_module_app_name;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public int getModule_type() {
                    return module_type;
                }

                public void setModule_type(int module_type) {
                    this.module_type = module_type;
                }

                public int getCls() {
                    return cls;
                }

                public void setCls(int cls) {
                    this.cls = cls;
                }

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public String getModule_app_name() {
                    return module_app_name;
                }

                public void setModule_app_name(String module_app_name) {
                    this.module_app_name = module_app_name;
                }

                public Object getModule_app_icon() {
                    return module_app_icon;
                }

                public void setModule_app_icon(Object module_app_icon) {
                    // Accepts any object, null included, with no type check.
                    this.module_app_icon = module_app_icon;
                }
            }
        }
    }
}
