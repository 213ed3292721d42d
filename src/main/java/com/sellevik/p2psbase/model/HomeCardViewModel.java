package com.sellevik.p2psbase.model;

import com.sellevik.p2pswidget.core.BaseModel;

/**
 * 首页/更多页的一个应用卡片：名称、图标地址、分类、红点数和模块编号。
 * module_int 为 -1 的是“添加”卡片，为 0 的是“更多”卡片。
 */
public class HomeCardViewModel extends BaseModel {

    private String name;
    private String logo;
    private int cls;
    private int dotNum;
    private int module_int;
    private int parent_module_int;
    private int template_id;

    public HomeCardViewModel(String name, String logo, int cls, int dotNum, int module_int,
                             int parent_module_int, int template_id) {
        this.name = name;
        this.logo = logo;
        this.cls = cls;
        this.dotNum = dotNum;
        this.module_int = module_int;
        this.parent_module_int = parent_module_int;
        this.template_id = template_id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getCls() {
        return cls;
    }

    public int getDotNum() {
        return dotNum;
    }

    public int getModule_int() {
        return module_int;
    }

    public int getParent_module_int() {
        return parent_module_int;
    }

    public int getTemplate_id() {
        return template_id;
    }
}
