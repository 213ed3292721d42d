/*
 * Holds one response as plain Java objects: a top-level status code and message that wrap a
 * DataBean, which in turn holds a single account record, a list of quarter records and a version
 * record. Every class is a mutable bean that uses the implicit no-argument constructor and has a
 * getter and setter for each field, and none of them validates, copies or derives anything. Values
 * go in through setters and come out through getters unchanged, so the objects share no state
 * beyond the references they hold. Unset int fields read as 0 and unset reference fields read as
 * null.
 */
package com.sellevik.p2pswidget.model;

import java.util.List;

/**
 * Top-level envelope. status and msg sit beside the payload rather than inside it, so a caller can
 * read both even when data is null.
 */
public class User {

    /**
     * Primitive int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int status;
    private String msg;
    /**
     * Null until set. A chained call such as getData().getAccountRow() throws NullPointerException
     * when this is null, so check it first.
     */
    private DataBean data;

    /**
     * Returns 0 when status was never set.
     */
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

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean are seen
     * by this User.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested as a static class, so it can be created without a User instance and holds no hidden
     * reference to one.
     */
    public static class DataBean {

        /**
         * A single account record, unlike quarterList, which can hold many entries.
         */
        private AccountRowBean accountRow;
        /**
         * Not initialised, so it is null rather than empty until set. Iterate only after a null
         * check.
         */
        private List<QuarterListBean> quarterList;
        /**
         * Wraps one int and is kept as its own bean rather than as a plain int field on DataBean.
         */
        private VersionRowBean versionRow;

        public AccountRowBean getAccountRow() {
            return accountRow;
        }

        public void setAccountRow(AccountRowBean accountRow) {
            this.accountRow = accountRow;
        }

        /**
         * Returns the live list, not a copy. Adding or removing elements through the result
         * changes this DataBean.
         */
        public List<QuarterListBean> getQuarterList() {
            return quarterList;
        }

        /**
         * Stores the caller's list reference as given, so later edits by the caller show up here,
         * and passing null clears the list.
         */
        public void setQuarterList(List<QuarterListBean> quarterList) {
            this.quarterList = quarterList;
        }

        /**
         * Null until set, like accountRow.
         */
        public VersionRowBean getVersionRow() {
            return versionRow;
        }

        public void setVersionRow(VersionRowBean versionRow) {
            this.versionRow = versionRow;
        }

        /**
         * Flat record of one account. Each field has a getter and a setter that use the field's
         * own snake_case name after the get or set prefix.
         */
        public static class AccountRowBean {

            /**
             * Int identifier. QuarterListBean also declares an int account_id, so the two can be
             * compared directly.
             */
            private int account_id;
            private String username;
            private String realname;
            private int gender;
            /**
             * Kept as a String, so the code's characters are stored exactly as given.
             */
            private String account_code;
            /**
             * Dates and times in this bean are held as Strings or Objects and are never parsed, so
             * any format checks fall to the caller.
             */
            private String birthday;
            private String intro;
            /**
             * Has the same name as User.status but is a separate field, and the two hold
             * independent values.
             */
            private int status;
            private String create_time;
            private String update_time;
            private String password;
            /**
             * Flag-like int. Like every int field here, it reads as 0 when never set.
             */
            private int is_stop;
            /**
             * Typed as Object, so it can hold a value of any type, including null. Cast it only
             * after an instanceof check, or a ClassCastException follows.
             */
            private Object stop_time;
            private String first_time;
            private String email;
            /**
             * The getter and setter keep the field's spelling, getIs_cancell and setIs_cancell, so
             * callers must use it as written.
             */
            private int is_cancell;
            /**
             * A String here, while the cancellation reason and account id below are Objects, so
             * each needs different handling.
             */
            private String cancell_time;
            private Object cancell_reason;
            private Object cancell_account_id;
            private Object import_quarter_id;
            private Object entry_date;
            private Object entry_duration;
            /**
             * Declared as an int in both this bean and QuarterListBean.
             */
            private int compile;
            private Object id_card;
            private int entry_status;
            private int allow_login;
            /**
             * A String here but an Object in QuarterListBean, so code that reads head_pic from
             * both beans cannot treat them alike without a type check.
             */
            private String head_pic;
            private Object activate_time;
            /**
             * The three bind counts are ints here, while QuarterListBean declares add_bind_num and
             * used_bind_num as Object. No method relates the three values to one another.
             */
            private int bind_num;
            private int add_bind_num;
            private int used_bind_num;
            private int is_activate;
            /**
             * custom and custom_find_id are both Object, and QuarterListBean declares them again
             * with the same types.
             */
            private Object custom;
            private Object custom_find_id;

            /**
             * Returns 0 both for an unset id and for an id of 0.
             */
            public int getAccount_id() {
                return account_id;
            }

            public void setAccount_id(int account_id) {
                this.account_id = account_id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getAccount_code() {
                return account_code;
            }

            public void setAccount_code(String account_code) {
                this.account_code = account_code;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            /**
             * Independent of User.getStatus(); each reads its own field.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public int getIs_stop() {
                return is_stop;
            }

            public void setIs_stop(int is_stop) {
                this.is_stop = is_stop;
            }

            /**
             * Returns whatever object was stored, with no conversion. A null here means either
             * never set or set to null.
             */
            public Object getStop_time() {
                return stop_time;
            }

            public void setStop_time(Object stop_time) {
                this.stop_time = stop_time;
            }

            public String getFirst_time() {
                return first_time;
            }

            public void setFirst_time(String first_time) {
                this.first_time = first_time;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public int getIs_cancell() {
                return is_cancell;
            }

            public void setIs_cancell(int is_cancell) {
                this.is_cancell = is_cancell;
            }

            public String getCancell_time() {
                return cancell_time;
            }

            public void setCancell_time(String cancell_time) {
                this.cancell_time = cancell_time;
            }

            public Object getCancell_reason() {
                return cancell_reason;
            }

            public void setCancell_reason(Object cancell_reason) {
                this.cancell_reason = cancell_reason;
            }

            public Object getCancell_account_id() {
                return cancell_account_id;
            }

            public void setCancell_account_id(Object cancell_account_id) {
                this.cancell_account_id = cancell_account_id;
            }

            public Object getImport_quarter_id() {
                return import_quarter_id;
            }

            public void setImport_quarter_id(Object import_quarter_id) {
                this.import_quarter_id = import_quarter_id;
            }

            public Object getEntry_date() {
                return entry_date;
            }

            public void setEntry_date(Object entry_date) {
                this.entry_date = entry_date;
            }

            public Object getEntry_duration() {
                return entry_duration;
            }

            public void setEntry_duration(Object entry_duration) {
                this.entry_duration = entry_duration;
            }

            public int getCompile() {
                return compile;
            }

            public void setCompile(int compile) {
                this.compile = compile;
            }

            public Object getId_card() {
                return id_card;
            }

            public void setId_card(Object id_card) {
                this.id_card = id_card;
            }

            public int getEntry_status() {
                return entry_status;
            }

            public void setEntry_status(int entry_status) {
                this.entry_status = entry_status;
            }

            public int getAllow_login() {
                return allow_login;
            }

            public void setAllow_login(int allow_login) {
                this.allow_login = allow_login;
            }

            /**
             * May return null, since no default is supplied.
             */
            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public Object getActivate_time() {
                return activate_time;
            }

            public void setActivate_time(Object activate_time) {
                this.activate_time = activate_time;
            }

            /**
             * A plain read of the stored count. Nothing checks it against add_bind_num or
             * used_bind_num.
             */
            public int getBind_num() {
                return bind_num;
            }

            public void setBind_num(int bind_num) {
                this.bind_num = bind_num;
            }

            public int getAdd_bind_num() {
                return add_bind_num;
            }

            public void setAdd_bind_num(int add_bind_num) {
                this.add_bind_num = add_bind_num;
            }

            public int getUsed_bind_num() {
                return used_bind_num;
            }

            public void setUsed_bind_num(int used_bind_num) {
                this.used_bind_num = used_bind_num;
            }

            public int getIs_activate() {
                return is_activate;
            }

            public void setIs_activate(int is_activate) {
                this.is_activate = is_activate;
            }

            public Object getCustom() {
                return custom;
            }

            public void setCustom(Object custom) {
                this.custom = custom;
            }

            public Object getCustom_find_id() {
                return custom_find_id;
            }

            public void setCustom_find_id(Object custom_find_id) {
                this.custom_find_id = custom_find_id;
            }
        }

        /**
         * One entry of DataBean.quarterList. It holds quarter, department and job fields, followed
         * by its own copy of many account fields, some of which have different types from
         * AccountRowBean.
         */
        public static class QuarterListBean {

            /**
             * An int id, while quarter_ids below is a String, so the two cannot be used in place
             * of each other without parsing.
             */
            private int quarter_id;
            private String quarter_code;
            private String quarter_name;
            /**
             * Another int id. No method here checks it against quarter_id.
             */
            private int operator_quarter_id;
            private int is_attached_admin;
            /**
             * An int, whereas department_id_relevance is a String and department_parent_id is a
             * separate int.
             */
            private int department_id;
            private String department_id_relevance;
            private String region_name;
            /**
             * region_type and region_ids are Objects while region_name is a String, so only the
             * name has a fixed type.
             */
            private Object region_type;
            private Object region_ids;
            private int account_id;
            /**
             * Flag-style ints such as is_top, is_show and is_admin read as 0 when never set.
             */
            private int is_top;
            private int status;
            private String create_time;
            private String first_time;
            private String update_time;
            private int is_stop;
            private Object stop_time;
            /**
             * job_id is an int and job_name is a String, and nothing here keeps the two
             * consistent.
             */
            private int job_id;
            private int data_rbac_type;
            private Object import_quarter_id;
            private int compile;
            private String quarter_ids;
            /**
             * Only stored. This class never sorts quarterList by it, so the list order is whatever
             * was set.
             */
            private int sort;
            private int is_show;
            /**
             * Kept as one String. Splitting it into separate ids, if needed, falls to the caller.
             */
            private String goods_ids;
            private String intro;
            private String job_name;
            private int is_admin;
            private int is_look_natural;
            private String department_name;
            private int department_parent_id;
            private Object department_intro;
            /**
             * The getter and setter use the same spelling, getIs_maket and setIs_maket.
             */
            private int is_maket;
            private int is_record;
            /**
             * From here on the fields repeat AccountRowBean's account fields by name. Each entry
             * holds its own copies, so setting a field on one bean leaves the other unchanged.
             */
            private String username;
            private String realname;
            private int gender;
            private String account_code;
            private String birthday;
            private String password;
            private String email;
            private int is_cancell;
            private String cancell_time;
            private Object cancell_reason;
            private Object cancell_account_id;
            private Object entry_date;
            private Object entry_duration;
            private Object id_card;
            private int entry_status;
            private int allow_login;
            /**
             * An Object here, unlike the String head_pic in AccountRowBean.
             */
            private Object head_pic;
            private Object activate_time;
            private int bind_num;
            /**
             * add_bind_num and used_bind_num are Objects here, unlike the ints in AccountRowBean,
             * while bind_num is an int in both beans.
             */
            private Object add_bind_num;
            private Object used_bind_num;
            private int is_activate;
            private Object custom;
            private Object custom_find_id;

            /**
             * The getters for is_record and is_maket come before the others, out of field order.
             * Method order has no effect on behaviour.
             */
            public int getIs_record() {
                return is_record;
            }

            public void setIs_record(int is_record) {
                this.is_record = is_record;
            }

            public int getIs_maket() {
                return is_maket;
            }

            public void setIs_maket(int is_maket) {
                this.is_maket = is_maket;
            }

            public int getQuarter_id() {
                return quarter_id;
            }

            public void setQuarter_id(int quarter_id) {
                this.quarter_id = quarter_id;
            }

            public String getQuarter_code() {
                return quarter_code;
            }

            public void setQuarter_code(String quarter_code) {
                this.quarter_code = quarter_code;
            }

            public String getQuarter_name() {
                return quarter_name;
            }

            public void setQuarter_name(String quarter_name) {
                this.quarter_name = quarter_name;
            }

            public int getOperator_quarter_id() {
                return operator_quarter_id;
            }

            public void setOperator_quarter_id(int operator_quarter_id) {
                this.operator_quarter_id = operator_quarter_id;
            }

            public int getIs_attached_admin() {
                return is_attached_admin;
            }

            public void setIs_attached_admin(int is_attached_admin) {
                this.is_attached_admin = is_attached_admin;
            }

            public int getDepartment_id() {
                return department_id;
            }

            public void setDepartment_id(int department_id) {
                this.department_id = department_id;
            }

            public String getDepartment_id_relevance() {
                return department_id_relevance;
            }

            public void setDepartment_id_relevance(String department_id_relevance) {
                this.department_id_relevance = department_id_relevance;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public Object getRegion_type() {
                return region_type;
            }

            public void setRegion_type(Object region_type) {
                this.region_type = region_type;
            }

            public Object getRegion_ids() {
                return region_ids;
            }

            public void setRegion_ids(Object region_ids) {
                this.region_ids = region_ids;
            }

            public int getAccount_id() {
                return account_id;
            }

            public void setAccount_id(int account_id) {
                this.account_id = account_id;
            }

            public int getIs_top() {
                return is_top;
            }

            public void setIs_top(int is_top) {
                this.is_top = is_top;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getFirst_time() {
                return first_time;
            }

            public void setFirst_time(String first_time) {
                this.first_time = first_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public int getIs_stop() {
                return is_stop;
            }

            public void setIs_stop(int is_stop) {
                this.is_stop = is_stop;
            }

            public Object getStop_time() {
                return stop_time;
            }

            public void setStop_time(Object stop_time) {
                this.stop_time = stop_time;
            }

            public int getJob_id() {
                return job_id;
            }

            public void setJob_id(int job_id) {
                this.job_id = job_id;
            }

            /**
             * Returns the stored int unchanged. Nothing in this class interprets its value.
             */
            public int getData_rbac_type() {
                return data_rbac_type;
            }

            public void setData_rbac_type(int data_rbac_type) {
                this.data_rbac_type = data_rbac_type;
            }

            public Object getImport_quarter_id() {
                return import_quarter_id;
            }

            public void setImport_quarter_id(Object import_quarter_id) {
                this.import_quarter_id = import_quarter_id;
            }

            public int getCompile() {
                return compile;
            }

            public void setCompile(int compile) {
                this.compile = compile;
            }

            public String getQuarter_ids() {
                return quarter_ids;
            }

            public void setQuarter_ids(String quarter_ids) {
                this.quarter_ids = quarter_ids;
            }

            /**
             * Returns the stored order value. Callers who want entries in order must sort the list
             * themselves.
             */
            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public String getGoods_ids() {
                return goods_ids;
            }

            public void setGoods_ids(String goods_ids) {
                this.goods_ids = goods_ids;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getJob_name() {
                return job_name;
            }

            public void setJob_name(String job_name) {
                this.job_name = job_name;
            }

            public int getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(int is_admin) {
                this.is_admin = is_admin;
            }

            public int getIs_look_natural() {
                return is_look_natural;
            }

            public void setIs_look_natural(int is_look_natural) {
                this.is_look_natural = is_look_natural;
            }

            public String getDepartment_name() {
                return department_name;
            }

            public void setDepartment_name(String department_name) {
                this.department_name = department_name;
            }

            public int getDepartment_parent_id() {
                return department_parent_id;
            }

            public void setDepartment_parent_id(int department_parent_id) {
                this.department_parent_id = department_parent_id;
            }

            public Object getDepartment_intro() {
                return department_intro;
            }

            public void setDepartment_intro(Object department_intro) {
                this.department_intro = department_intro;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getAccount_code() {
                return account_code;
            }

            public void setAccount_code(String account_code) {
                this.account_code = account_code;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public int getIs_cancell() {
                return is_cancell;
            }

            public void setIs_cancell(int is_cancell) {
                this.is_cancell = is_cancell;
            }

            public String getCancell_time() {
                return cancell_time;
            }

            public void setCancell_time(String cancell_time) {
                this.cancell_time = cancell_time;
            }

            public Object getCancell_reason() {
                return cancell_reason;
            }

            public void setCancell_reason(Object cancell_reason) {
                this.cancell_reason = cancell_reason;
            }

            public Object getCancell_account_id() {
                return cancell_account_id;
            }

            public void setCancell_account_id(Object cancell_account_id) {
                this.cancell_account_id = cancell_account_id;
            }

            public Object getEntry_date() {
                return entry_date;
            }

            public void setEntry_date(Object entry_date) {
                this.entry_date = entry_date;
            }

            public Object getEntry_duration() {
                return entry_duration;
            }

            public void setEntry_duration(Object entry_duration) {
                this.entry_duration = entry_duration;
            }

            public Object getId_card() {
                return id_card;
            }

            public void setId_card(Object id_card) {
                this.id_card = id_card;
            }

            public int getEntry_status() {
                return entry_status;
            }

            public void setEntry_status(int entry_status) {
                this.entry_status = entry_status;
            }

            public int getAllow_login() {
                return allow_login;
            }

            public void setAllow_login(int allow_login) {
                this.allow_login = allow_login;
            }

            /**
             * Returns Object, even though the same-named getter in AccountRowBean returns String,
             * so cast only after an instanceof check.
             */
            public Object getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(Object head_pic) {
                this.head_pic = head_pic;
            }

            public Object getActivate_time() {
                return activate_time;
            }

            public void setActivate_time(Object activate_time) {
                this.activate_time = activate_time;
            }

            public int getBind_num() {
                return bind_num;
            }

            public void setBind_num(int bind_num) {
                this.bind_num = bind_num;
            }

            /**
             * Returns Object, not int as in AccountRowBean, so arithmetic needs an explicit type
             * check and conversion first.
             */
            public Object getAdd_bind_num() {
                return add_bind_num;
            }

            public void setAdd_bind_num(Object add_bind_num) {
                this.add_bind_num = add_bind_num;
            }

            /**
             * Has the same Object return type as getAdd_bind_num, with the same handling needed.
             */
            public Object getUsed_bind_num() {
                return used_bind_num;
            }

            public void setUsed_bind_num(Object used_bind_num) {
                this.used_bind_num = used_bind_num;
            }

            public int getIs_activate() {
                return is_activate;
            }

            public void setIs_activate(int is_activate) {
                this.is_activate = is_activate;
            }

            public Object getCustom() {
                return custom;
            }

            public void setCustom(Object custom) {
                this.custom = custom;
            }

            public Object getCustom_find_id() {
                return custom_find_id;
            }

            public void setCustom_find_id(Object custom_find_id) {
                this.custom_find_id = custom_find_id;
            }
        }

        /**
         * The smallest bean: one int and its accessors.
         */
        public static class VersionRowBean {

            /**
             * Reads as 0 when never set, which cannot be told apart from an explicit 0.
             */
            private int version_type;

            public int getVersion_type() {
                return version_type;
            }

            public void setVersion_type(int version_type) {
                this.version_type = version_type;
            }
        }
    }
}
