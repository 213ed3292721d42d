/*
 * Stand-in for the Baidu Map search SDK: NOT an SDK class. It is the test hook that gives the search
 * stand-ins (GeoCoder, PoiSearch, SuggestionSearch, DistrictSearch) their data, since there is no
 * Baidu search service here. The places are those a test sets with setPlaces/addPlace, plus the
 * location given to LocationClient.setMockLocation when it carries an address. District boundaries
 * are those set with setDistrict. The searches answer only from these (RESULT_NOT_FOUND otherwise):
 *  - geocode: the first place in the city whose name or address the query text names;
 *  - reverse geocode: the nearest place within REVERSE_GEOCODE_RADIUS metres of the point;
 *  - POI and suggestion search: the places in the city whose name or address holds the keyword.
 */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MockPlaces {

    /** How far from a known place a reverse geocode still answers with it, in metres. */
    public static final double REVERSE_GEOCODE_RADIUS = 1000;

    private static final List<PoiInfo> sPlaces = new ArrayList<>();
    private static final Map<String, List<List<LatLng>>> sDistricts = new HashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private MockPlaces() {
    }

    /** Test hook: the places the searches know (replaces any set before). */
    public static synchronized void setPlaces(List<PoiInfo> places) {
        sPlaces.clear();
        if (places != null) {
            sPlaces.addAll(places);
        }
    }

    /** Test hook: one more place the searches know. */
    public static synchronized void addPlace(PoiInfo place) {
        if (place != null) {
            sPlaces.add(place);
        }
    }

    /** Test hook: the boundary rings DistrictSearch gives for this city and district. */
    public static synchronized void setDistrict(String cityName, String districtName, List<List<LatLng>> polylines) {
        sDistricts.put(key(cityName, districtName), polylines);
    }

    /** Test hook: forgets every place and district. */
    public static synchronized void clear() {
        sPlaces.clear();
        sDistricts.clear();
    }

    /** A known place with its address parts. */
    public static final class Place {
        public String uid;
        public String name;
        public String province;
        public String city;
        public String cityCode;
        public String district;
        public String town;
        public String street;
        public String streetNumber;
        public String adcode;
        /** The address as the place gives it (street level). */
        public String shortAddress;
        /** The address from province down. */
        public String fullAddress;
        public LatLng location;

        public PoiInfo toPoiInfo() {
            PoiInfo p = new PoiInfo();
            p.uid = uid;
            p.name = name;
            p.address = shortAddress;
            p.province = province;
            p.city = city;
            p.area = district;
            p.location = location;
            p.adCode = parseInt(adcode);
            return p;
        }
    }

    public static synchronized List<Place> places() {
        List<Place> list = new ArrayList<>();
        for (PoiInfo p : sPlaces) {
            Place place = new Place();
            place.uid = p.uid;
            place.name = p.name;
            place.province = p.province;
            place.city = p.city;
            place.district = p.area;
            place.adcode = p.adCode != 0 ? String.valueOf(p.adCode) : null;
            place.shortAddress = p.address;
            place.fullAddress = fullAddress(p.province, p.city, p.area, p.address);
            place.location = p.location;
            list.add(place);
        }
        BDLocation given = LocationClient.getMockLocation();
        if (given != null && (given.getAddrStr() != null || given.getAddress().address.length() > 0)) {
            Place place = new Place();
            place.province = given.getProvince();
            place.city = given.getCity();
            place.cityCode = given.getCityCode();
            place.district = given.getDistrict();
            place.town = given.getTown();
            place.street = given.getStreet();
            place.streetNumber = given.getStreetNumber();
            place.adcode = given.getAdCode();
            place.fullAddress = given.getAddrStr() != null ? given.getAddrStr() : given.getAddress().address;
            place.shortAddress = join(given.getStreet(), given.getStreetNumber());
            if (place.shortAddress.isEmpty()) {
                place.shortAddress = place.fullAddress;
            }
            place.name = given.getLocationDescribe() != null ? given.getLocationDescribe() : place.fullAddress;
            place.location = new LatLng(given.getLatitude(), given.getLongitude());
            list.add(place);
        }
        return list;
    }

    public static List<List<LatLng>> district(String cityName, String districtName) {
        synchronized (MockPlaces.class) {
            return sDistricts.get(key(cityName, districtName));
        }
    }

    /** The places within the radius of the point, nearest first. */
    public static List<Place> near(final LatLng point, double radius) {
        List<Place> list = new ArrayList<>();
        if (point == null) {
            return list;
        }
        for (Place p : places()) {
            if (p.location != null && DistanceUtil.getDistance(point, p.location) <= radius) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return list;
    }

    /** True when no city is asked for, or the place's province or city names it. */
    public static boolean inCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = strip(city);
        return related(strip(p.city), c) || related(strip(p.province), c);
    }

    /** True when the place's name or address holds the keyword. */
    public static boolean hasKeyword(Place p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String k = strip(keyword);
        return contains(p.name, k) || contains(p.shortAddress, k) || contains(p.fullAddress, k);
    }

    /** True when the query text names the place (its name or address) or is part of its address. */
    public static boolean namedBy(Place p, String query) {
        if (query == null || query.trim().isEmpty()) {
            return false;
        }
        String q = strip(query);
        return contains(p.fullAddress, q) || containsPart(q, p.fullAddress)
                || containsPart(q, p.shortAddress) || containsPart(q, p.name);
    }

    /** Hands a search answer over on the main looper, as the SDK does. */
    public static void deliver(Runnable answer) {
        sHandler.post(answer);
    }

    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fullAddress(String province, String city, String area, String address) {
        String a = address == null ? "" : address;
        if ((province != null && !province.isEmpty() && a.startsWith(province))
                || (city != null && !city.isEmpty() && a.startsWith(city))) {
            return a;
        }
        StringBuilder sb = new StringBuilder();
        if (province != null) {
            sb.append(province);
        }
        if (city != null && !city.equals(province)) {
            sb.append(city);
        }
        if (area != null && !a.startsWith(area)) {
            sb.append(area);
        }
        return sb.append(a).toString();
    }

    private static String join(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    private static boolean related(String a, String b) {
        return !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
    }

    private static boolean contains(String text, String part) {
        return text != null && !part.isEmpty() && strip(text).contains(part);
    }

    private static boolean containsPart(String text, String part) {
        if (part == null) {
            return false;
        }
        String p = strip(part);
        return !p.isEmpty() && text.contains(p);
    }

    private static String strip(String s) {
        return s == null ? "" : s.replaceAll("\\s+", "");
    }

    private static String key(String city, String district) {
        return strip(city) + "|" + strip(district);
    }
}
