/*
 * Stand-in for the Baidu Location SDK (com.baidu.location): the structured address of a fix.
 * Fields and Builder as the SDK has them; build() joins the parts into the full address string.
 */
package com.baidu.location;

public final class Address {

    public final String country;
    public final String countryCode;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String town;
    public final String street;
    public final String streetNumber;
    public final String adcode;
    public final String address;

    private Address(Builder b) {
        country = b.country;
        countryCode = b.countryCode;
        province = b.province;
        city = b.city;
        cityCode = b.cityCode;
        district = b.district;
        town = b.town;
        street = b.street;
        streetNumber = b.streetNumber;
        adcode = b.adcode;
        StringBuilder sb = new StringBuilder();
        append(sb, country);
        append(sb, province);
        // Municipalities have the same name as province and city; it is written once.
        if (city != null && !city.equals(province)) {
            append(sb, city);
        }
        append(sb, district);
        append(sb, town);
        append(sb, street);
        append(sb, streetNumber);
        address = b.address != null ? b.address : sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (part != null) {
            sb.append(part);
        }
    }

    public static class Builder {
        private String country;
        private String countryCode;
        private String province;
        private String city;
        private String cityCode;
        private String district;
        private String town;
        private String street;
        private String streetNumber;
        private String adcode;
        private String address;

        public Builder country(String country) { this.country = country; return this; }

        public Builder countryCode(String countryCode) { this.countryCode = countryCode; return this; }

        public Builder province(String province) { this.province = province; return this; }

        public Builder city(String city) { this.city = city; return this; }

        public Builder cityCode(String cityCode) { this.cityCode = cityCode; return this; }

        public Builder district(String district) { this.district = district; return this; }

        public Builder town(String town) { this.town = town; return this; }

        public Builder street(String street) { this.street = street; return this; }

        public Builder streetNumber(String streetNumber) { this.streetNumber = streetNumber; return this; }

        public Builder adcode(String adcode) { this.adcode = adcode; return this; }

        /** Sets the full address text; without it build() joins the parts. */
        public Builder address(String address) { this.address = address; return this; }

        public Address build() {
            return new Address(this);
        }
    }
}
