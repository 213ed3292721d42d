/*
 * read walks the JsonReader recursively, one call per value, and builds nested LinkedTreeMap,
 * ArrayList, String, Boolean and null values, plus numbers that toNumber picks from the raw number
 * text. write goes the other way for maps, iterables, arrays and primitives, and hands any other
 * object to a Gson that keeps null fields. Both methods recurse once per nesting level, so deeply
 * nested JSON means deep Java recursion.
 */
package com.sellevik.p2pswidget.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into plain maps and lists for JsonUtils. Unlike Gson's default, which makes every
 * number a Double (1 -> 1.0), whole numbers stay whole: Integer when they fit in an int, else
 * Long; only numbers with a fraction or exponent become Double. Objects become LinkedTreeMap
 * (keeps key order), arrays ArrayList.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    /**
     * serializeNulls makes a bean's null fields appear as null instead of being dropped.
     */
    private static final Gson BEAN_GSON = new GsonBuilder().serializeNulls().create();

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // A repeated key replaces the earlier value but keeps the key's first
                    // position.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // nextString gives the number's literal text, so nothing is rounded before
                // toNumber sees it.
                return toNumber(in.nextString());

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // The remaining tokens (names, ends, end of document) can arrive here only if read
                // is called at the wrong point in the stream.
                throw new IllegalStateException("Unexpected token " + token);
        }
    }

    private static Object toNumber(String text) {
        // Examples: "42" gives Integer 42, "3000000000" gives Long, "1.5" and "1e3" give Double,
        // and "99999999999999999999" overflows Long.parseLong and becomes Double 1.0E20.
        if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
            try {
                long value = Long.parseLong(text);
                if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                    return (int) value;
                }
                return value;
            } catch (NumberFormatException e) {
                // beyond long: falls through to double
            }
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // This is the last attempt. If BigDecimal also rejects the text, a
            // NumberFormatException leaves read.
            return new BigDecimal(text).doubleValue();
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else if (value instanceof Map) {
            out.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys pass through String.valueOf, so an Integer key 1 is written as "1".
                out.name(String.valueOf(entry.getKey()));
                write(out, entry.getValue());
            }
            out.endObject();
        } else if (value instanceof Iterable) {
            out.beginArray();
            for (Object item : (Iterable<?>) value) {
                write(out, item);
            }
            out.endArray();
        } else if (value instanceof Object[]) {
            out.beginArray();
            for (Object item : (Object[]) value) {
                write(out, item);
            }
            out.endArray();
        } else if (value instanceof Number) {
            // Numbers are written as given, so Integer 1 stays 1 and not 1.0.
            out.value((Number) value);
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else if (value instanceof CharSequence || value instanceof Character) {
            // Characters and CharSequences are both written as JSON strings.
            out.value(value.toString());
        } else {
            // The tree is written into the same writer, so the bean nests inside the current
            // object or array.
            BEAN_GSON.toJson(BEAN_GSON.toJsonTree(value), out);
        }
    }
}
