/*
 * Holds one paged list of activity records as plain mutable objects, with no logic beyond storing
 * and returning values. The outer model carries a status code, a message and a DataBean. The
 * DataBean carries paging counts and a list of ListBean entries. Each ListBean carries an
 * activity's own fields plus nested beans for progress, the charge person, the creator, the
 * members and custom fields. Nothing here validates, parses or copies. Every int starts at 0 and
 * every reference at null until a setter runs, so readers must handle both defaults at each level
 * of nesting.
 */
package com.sellevik.p2pscrm.activity.activity.list.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.List;

/**
 * Adds a status, a message and a data payload to BaseModel. Reaching the activities means going
 * through getData() and then getList(), and either step can yield null when its setter was never
 * called.
 */
public class ActivityListModel extends BaseModel {

    /**
     * Starts at 0 when never set. Nothing in this class gives any value a meaning, so callers
     * decide what counts as success.
     */
    private int status;
    private String msg;
    /**
     * Null until setData is called. A chain such as getData().getList().size() throws
     * NullPointerException when either the data or its list was never assigned.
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

    /**
     * Returns the stored reference itself, so a change made through the returned DataBean is
     * visible to every holder of this model.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps one page of results: two int counters, the current page held as a String, and the
     * entries for that page. The counters and the list are separate fields, and no code ties them
     * together.
     */
    public static class DataBean {

        /**
         * Kept apart from totalPage and from the list length. Nothing checks, for example, that
         * totalCount 45 with pages of 20 gives totalPage 3, or that the list holds 20 entries.
         */
        private int totalCount;
        private int totalPage;
        /**
         * Typed as String while the other two counters are int. Comparing it with totalPage needs
         * a parse: Integer.parseInt("2") gives 2, so page 2 of 3 is not the last page. The same
         * parse throws NumberFormatException on null or non-numeric text.
         */
        private String currentPage;
        /**
         * The entries of the current page, or null if never set. An empty list and a null list are
         * different states, and this class does not turn one into the other.
         */
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        /**
         * Returns the same list object that was stored, so adding or removing entries through it
         * changes this DataBean directly.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the caller's list without copying it. Later changes the caller makes to that list
         * show up here as well.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One activity entry. It holds scalar fields about the activity, two single nested people
         * beans (charge and create_quarter), a ProgressBean, and two lists (member and custorm).
         * Each nested reference can be null on its own.
         */
        public static class ListBean {

            /**
             * The same value name also appears inside ChargeBean, CreateQuarterBean, MemberBean
             * and CustormBean. Nothing makes those nested values match this one.
             */
            private int activity_id;
            private String activity_title;
            /**
             * Held as free text, like create_time, update_time and true_activity_date. No format
             * is enforced and no parsing is done, so any date arithmetic or ordering must parse
             * these in calling code.
             */
            private String activity_date;
            private String activity_code;
            /**
             * An int template id. Each CustormBean also carries its own crm_template_id, and the
             * two are not linked by this class.
             */
            private int crm_template_id;
            private int charge_quarter_id;
            /**
             * Several ids are held in a single String, not in a list. No splitting happens here,
             * so any parsing into single ids belongs to callers, and a null value must be handled
             * there.
             */
            private String quarter_ids;
            private int create_quarter_id;
            private String reason_expiry;
            /**
             * An int flag, not a boolean, so callers compare it against numbers. Any int is
             * accepted without a range check.
             */
            private int is_reimbursement;
            /**
             * This entry's own status. It is separate from the status on the outer
             * ActivityListModel, although both are reached through a method named getStatus.
             */
            private int status;
            private String create_time;
            private String update_time;
            private int create_account_id;
            private String true_activity_date;
            private String template_title;
            /**
             * A single nested object, null unless setProgress is called. Reading
             * getProgress().getMsg() without a null check can throw.
             */
            private ProgressBean progress;
            /**
             * Same shape as create_quarter and as each member entry, but declared as a distinct
             * class. A ChargeBean cannot be assigned where a MemberBean is expected.
             */
            private ChargeBean charge;
            private CreateQuarterBean create_quarter;
            /**
             * Any number of MemberBean entries, or null. Each entry repeats the person fields that
             * ChargeBean holds for the single charge person.
             */
            private List<MemberBean> member;
            /**
             * The custom field values of this activity, one CustormBean per entry, or null when
             * never set.
             */
            private List<CustormBean> custorm;

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public void setActivity_title(String activity_title) {
                this.activity_title = activity_title;
            }

            public String getActivity_date() {
                return activity_date;
            }

            public void setActivity_date(String activity_date) {
                this.activity_date = activity_date;
            }

            public String getActivity_code() {
                return activity_code;
            }

            public void setActivity_code(String activity_code) {
                this.activity_code = activity_code;
            }

            public int getCrm_template_id() {
                return crm_template_id;
            }

            public void setCrm_template_id(int crm_template_id) {
                this.crm_template_id = crm_template_id;
            }

            public int getCharge_quarter_id() {
                return charge_quarter_id;
            }

            public void setCharge_quarter_id(int charge_quarter_id) {
                this.charge_quarter_id = charge_quarter_id;
            }

            public String getQuarter_ids() {
                return quarter_ids;
            }

            public void setQuarter_ids(String quarter_ids) {
                this.quarter_ids = quarter_ids;
            }

            public int getCreate_quarter_id() {
                return create_quarter_id;
            }

            public void setCreate_quarter_id(int create_quarter_id) {
                this.create_quarter_id = create_quarter_id;
            }

            public String getReason_expiry() {
                return reason_expiry;
            }

            public void setReason_expiry(String reason_expiry) {
                this.reason_expiry = reason_expiry;
            }

            public int getIs_reimbursement() {
                return is_reimbursement;
            }

            public void setIs_reimbursement(int is_reimbursement) {
                this.is_reimbursement = is_reimbursement;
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

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public int getCreate_account_id() {
                return create_account_id;
            }

            public void setCreate_account_id(int create_account_id) {
                this.create_account_id = create_account_id;
            }

            public String getTrue_activity_date() {
                return true_activity_date;
            }

            public void setTrue_activity_date(String true_activity_date) {
                this.true_activity_date = true_activity_date;
            }

            public String getTemplate_title() {
                return template_title;
            }

            public void setTemplate_title(String template_title) {
                this.template_title = template_title;
            }

            /**
             * Returns the stored ProgressBean reference. Edits made through it change this entry.
             */
            public ProgressBean getProgress() {
                return progress;
            }

            public void setProgress(ProgressBean progress) {
                this.progress = progress;
            }

            public ChargeBean getCharge() {
                return charge;
            }

            public void setCharge(ChargeBean charge) {
                this.charge = charge;
            }

            public CreateQuarterBean getCreate_quarter() {
                return create_quarter;
            }

            public void setCreate_quarter(CreateQuarterBean create_quarter) {
                this.create_quarter = create_quarter;
            }

            /**
             * Returns the stored member list itself, not a copy.
             */
            public List<MemberBean> getMember() {
                return member;
            }

            public void setMember(List<MemberBean> member) {
                this.member = member;
            }

            /**
             * Returns the stored custom-value list itself. Callers that filter it should copy it
             * first if the entry must stay unchanged.
             */
            public List<CustormBean> getCustorm() {
                return custorm;
            }

            public void setCustorm(List<CustormBean> custorm) {
                this.custorm = custorm;
            }

            /**
             * Pairs an int progress_type with a text msg. Nothing maps one to the other, so the
             * text is only as current as the last setMsg call.
             */
            public static class ProgressBean {

                /**
                 * Starts at 0 when never set. The class gives no meaning to any value.
                 */
                private int progress_type;
                private String msg;

                public int getProgress_type() {
                    return progress_type;
                }

                public void setProgress_type(int progress_type) {
                    this.progress_type = progress_type;
                }

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }
            }

            /**
             * Describes the person in charge of the activity. Its nine fields match
             * CreateQuarterBean and MemberBean field for field, so moving data between these types
             * means copying each field by hand.
             */
            public static class ChargeBean {

                private int activity_id;
                private int quarter_id;
                /**
                 * Stored as an int, like is_refer below. Both accept any value, and neither is
                 * converted to a boolean.
                 */
                private int is_charge;
                private int is_refer;
                /**
                 * Display text for the person. Null until set, so string operations on it need a
                 * null check.
                 */
                private String realname;
                private String department_name;
                private String account_code;
                private String quarter_name;
                /**
                 * Held as a String while quarter_id above is an int. The two are separate fields,
                 * and nothing keeps them consistent.
                 */
                private String quarter_code;

                public int getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(int activity_id) {
                    this.activity_id = activity_id;
                }

                public int getQuarter_id() {
                    return quarter_id;
                }

                public void setQuarter_id(int quarter_id) {
                    this.quarter_id = quarter_id;
                }

                public int getIs_charge() {
                    return is_charge;
                }

                public void setIs_charge(int is_charge) {
                    this.is_charge = is_charge;
                }

                public int getIs_refer() {
                    return is_refer;
                }

                public void setIs_refer(int is_refer) {
                    this.is_refer = is_refer;
                }

                public String getRealname() {
                    return realname;
                }

                public void setRealname(String realname) {
                    this.realname = realname;
                }

                public String getDepartment_name() {
                    return department_name;
                }

                public void setDepartment_name(String department_name) {
                    this.department_name = department_name;
                }

                public String getAccount_code() {
                    return account_code;
                }

                public void setAccount_code(String account_code) {
                    this.account_code = account_code;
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
            }

            /**
             * Describes the creator's side of the activity with the same nine fields as
             * ChargeBean. It is a separate type, so code written for ChargeBean does not accept
             * it.
             */
            public static class CreateQuarterBean {

                private int activity_id;
                private int quarter_id;
                /**
                 * An int flag with no range check. Whether it agrees with the matching value in
                 * ChargeBean is not enforced here.
                 */
                private int is_charge;
                private int is_refer;
                private String realname;
                private String department_name;
                private String account_code;
                private String quarter_name;
                private String quarter_code;

                public int getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(int activity_id) {
                    this.activity_id = activity_id;
                }

                public int getQuarter_id() {
                    return quarter_id;
                }

                public void setQuarter_id(int quarter_id) {
                    this.quarter_id = quarter_id;
                }

                public int getIs_charge() {
                    return is_charge;
                }

                public void setIs_charge(int is_charge) {
                    this.is_charge = is_charge;
                }

                public int getIs_refer() {
                    return is_refer;
                }

                public void setIs_refer(int is_refer) {
                    this.is_refer = is_refer;
                }

                public String getRealname() {
                    return realname;
                }

                public void setRealname(String realname) {
                    this.realname = realname;
                }

                public String getDepartment_name() {
                    return department_name;
                }

                public void setDepartment_name(String department_name) {
                    this.department_name = department_name;
                }

                public String getAccount_code() {
                    return account_code;
                }

                public void setAccount_code(String account_code) {
                    this.account_code = account_code;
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
            }

            /**
             * One member of the activity, with the same field set as ChargeBean. Entries are
             * reached through ListBean.getMember(), which may itself return null.
             */
            public static class MemberBean {

                private int activity_id;
                private int quarter_id;
                /**
                 * An int flag per member. Nothing checks whether exactly one member, several
                 * members or none carry a given value.
                 */
                private int is_charge;
                private int is_refer;
                private String realname;
                private String department_name;
                private String account_code;
                private String quarter_name;
                private String quarter_code;

                public int getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(int activity_id) {
                    this.activity_id = activity_id;
                }

                public int getQuarter_id() {
                    return quarter_id;
                }

                public void setQuarter_id(int quarter_id) {
                    this.quarter_id = quarter_id;
                }

                public int getIs_charge() {
                    return is_charge;
                }

                public void setIs_charge(int is_charge) {
                    this.is_charge = is_charge;
                }

                public int getIs_refer() {
                    return is_refer;
                }

                public void setIs_refer(int is_refer) {
                    this.is_refer = is_refer;
                }

                public String getRealname() {
                    return realname;
                }

                public void setRealname(String realname) {
                    this.realname = realname;
                }

                public String getDepartment_name() {
                    return department_name;
                }

                public void setDepartment_name(String department_name) {
                    this.department_name = department_name;
                }

                public String getAccount_code() {
                    return account_code;
                }

                public void setAccount_code(String account_code) {
                    this.account_code = account_code;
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
            }

            /**
             * One custom field value attached to an activity. It mixes int ids, free-text values,
             * coordinates held as text, and three fields typed as Object whose runtime class
             * depends on whatever was assigned.
             */
            public static class CustormBean {

                /**
                 * Identifies this custom value on its own. It is separate from activity_id, which
                 * links it to the parent entry.
                 */
                private int activity_custom_id;
                private int activity_id;
                private int crm_template_id;
                private int crm_template_field_id;
                /**
                 * Raw text of the value. How it is read depends on custom_type and type, and no
                 * interpretation happens in this class.
                 */
                private String custom_value;
                private int custom_type;
                /**
                 * Declared as Object here but as int in the person beans. Callers must test its
                 * runtime type with instanceof before casting, or a ClassCastException can follow,
                 * and it may also be null.
                 */
                private Object quarter_id;
                /**
                 * Several ids in a single String, like goods_ids and contacts_ids below. Splitting
                 * and parsing them is left to callers.
                 */
                private String client_ids;
                private String goods_ids;
                /**
                 * An int that defaults to 0 when never set, so 0 cannot be told apart from an
                 * unset value.
                 */
                private int pid;
                /**
                 * Longitude as text, paired with lat below. Double.parseDouble turns "10.5" into
                 * 10.5 but throws on null or non-numeric text, so map code must guard both fields.
                 */
                private String lng;
                private String lat;
                private String address;
                /**
                 * Typed as Object, like sign_type below. The stored value keeps whatever runtime
                 * class was assigned, including null.
                 */
                private Object key;
                private Object sign_type;
                private String title;
                /**
                 * A second int category next to custom_type. The two are independent fields, and
                 * neither constrains the other.
                 */
                private int type;
                private String contacts_ids;

                public int getActivity_custom_id() {
                    return activity_custom_id;
                }

                public void setActivity_custom_id(int activity_custom_id) {
                    this.activity_custom_id = activity_custom_id;
                }

                public int getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(int activity_id) {
                    this.activity_id = activity_id;
                }

                public int getCrm_template_id() {
                    return crm_template_id;
                }

                public void setCrm_template_id(int crm_template_id) {
                    this.crm_template_id = crm_template_id;
                }

                public int getCrm_template_field_id() {
                    return crm_template_field_id;
                }

                public void setCrm_template_field_id(int crm_template_field_id) {
                    this.crm_template_field_id = crm_template_field_id;
                }

                public String getCustom_value() {
                    return custom_value;
                }

                public void setCustom_value(String custom_value) {
                    this.custom_value = custom_value;
                }

                public int getCustom_type() {
                    return custom_type;
                }

                public void setCustom_type(int custom_type) {
                    this.custom_type = custom_type;
                }

                /**
                 * Returns the raw Object as stored. A caller expecting a number must check its
                 * type first rather than cast blindly.
                 */
                public Object getQuarter_id() {
                    return quarter_id;
                }

                public void setQuarter_id(Object quarter_id) {
                    this.quarter_id = quarter_id;
                }

                public String getClient_ids() {
                    return client_ids;
                }

                public void setClient_ids(String client_ids) {
                    this.client_ids = client_ids;
                }

                public String getGoods_ids() {
                    return goods_ids;
                }

                public void setGoods_ids(String goods_ids) {
                    this.goods_ids = goods_ids;
                }

                public int getPid() {
                    return pid;
                }

                public void setPid(int pid) {
                    this.pid = pid;
                }

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                /**
                 * Returns the stored Object unchanged. Comparing it with equals depends on its
                 * runtime class, so a String and an Integer holding the same digits are not equal.
                 */
                public Object getKey() {
                    return key;
                }

                public void setKey(Object key) {
                    this.key = key;
                }

                public Object getSign_type() {
                    return sign_type;
                }

                public void setSign_type(Object sign_type) {
                    this.sign_type = sign_type;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getContacts_ids() {
                    return contacts_ids;
                }

                public void setContacts_ids(String contacts_ids) {
                    this.contacts_ids = contacts_ids;
                }
            }
        }
    }
}
