/*
 * Carries the tenant record nested as data.companyRow, with read-only getters. All three levels
 * are Serializable, so the whole reply can be written through an object stream.
 */
package com.sellevik.p2pswidget.model;

import java.io.Serializable;

/**
 * Reply of the company-code lookup, {@code {"status","msg","data":{"companyRow":{...}}}}. It is kept
 * as JSON in preferences and, in the list of used companies, with an object stream.
 */
public class CompanyLoginModel implements Serializable {

    /**
     * Null when the reply has no data. Callers reach the tenant through getData().getCompanyRow()
     * and must check each step.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private CompanyRowBean companyRow;

        public CompanyRowBean getCompanyRow() {
            return companyRow;
        }
    }

    /**
     * The tenant: domain_address is the base address of its server; company_path (logo) and
     * login_bg_path may be relative to it.
     */
    public static class CompanyRowBean implements Serializable {

        /**
         * The fields have no setters or constructor. They keep whatever values the object was
         * filled or deserialized with, and any of the strings may be null.
         */
        private int company_id;
        private String company_code;
        private String company_name;
        private String domain_address;
        private String company_path;
        private String login_bg_path;

        public int getCompany_id() {
            return company_id;
        }

        public String getCompany_code() {
            return company_code;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getDomain_address() {
            return domain_address;
        }

        public String getCompany_path() {
            return company_path;
        }

        public String getLogin_bg_path() {
            return login_bg_path;
        }
    }
}
