/*
 * Holds one home-screen module entry and its nested submenu entries as plain getter/setter beans
 * extending BaseModel, with no logic of their own. The outer model and SubmenuListBean share most
 * fields but differ in a few ways: the outer icon is typed Object while the submenu icon is a
 * String, and only the submenu carries template_id and red_count. Values go in through the setters
 * and come back unchanged through the getters. Nothing is validated or derived.
 */
package com.sellevik.p2pscomp.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * Int fields that are never set read as 0 and reference fields read as null, so a getter cannot
 * tell a missing value from a real zero.
 */
public class HomeIconCompModel extends BaseModel {

    private int module_int;
    private String parent_module_app_name;
    private int level;
    private int module_type;
    private int cls;
    private int is_open;
    private int parent_module_int;
    private String module_app_name;
    /**
     * Declared as Object rather than String, so callers must check the runtime type before using
     * it as text. The submenu counterpart is a plain String.
     */
    private Object module_app_icon;
    private int is_common;
    /**
     * Null until setSubmenuList is called. The getter hands back this same list reference, so
     * changes made through it show up in this model.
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

    public int getParent_module_int() {
        return parent_module_int;
    }

    public void setParent_module_int(int parent_module_int) {
        this.parent_module_int = parent_module_int;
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

    public List<SubmenuListBean> getSubmenuList() {
        return submenuList;
    }

    /**
     * Stores the given list reference as is, with no check; passing null leaves the model with no
     * submenus.
     */
    public void setSubmenuList(List<SubmenuListBean> submenuList) {
        this.submenuList = submenuList;
    }

    /**
     * One child entry of submenuList, with the same module fields as the outer model plus
     * template_id and red_count. It holds no reference to its parent object; the only link is the
     * parent_module_int and parent_module_app_name values it carries.
     */
    public static class SubmenuListBean {

        private int template_id;
        private String parent_module_app_name;
        private int level;
        private int module_type;
        private int cls;
        private int is_open;
        private int parent_module_int;
        private String module_app_name;
        private String module_app_icon;
        private int module_int;
        /**
         * Kept as a String, not a number, so any numeric use needs a parse, and Integer.parseInt
         * throws on null or non-numeric text.
         */
        private String red_count;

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

        public String getRed_count() {
            return red_count;
        }

        public void setRed_count(String red_count) {
            this.red_count = red_count;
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

        public int getParent_module_int() {
            return parent_module_int;
        }

        public void setParent_module_int(int parent_module_int) {
            this.parent_module_int = parent_module_int;
        }

        public String getModule_app_name() {
            return module_app_name;
        }

        public void setModule_app_name(String module_app_name) {
            this.module_app_name = module_app_name;
        }

        /**
         * Returns the stored String; unlike the outer getModule_app_icon, it needs no cast before
         * use as text.
         */
        public String getModule_app_icon() {
            return module_app_icon;
        }

        public void setModule_app_icon(String module_app_icon) {
            this.module_app_icon = module_app_icon;
        }

    }
}
