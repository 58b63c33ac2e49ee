// Stand-in for the app's backend API (not the real service): JSON helpers.
package com.zensalio.stub.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.List;

final class Json {
    /** Keeps JSON nulls: some keys must be present even when null (e.g. UserRoute.game). */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() { }

    /** An object from key/value pairs; values are String, Number, Boolean, JsonElement or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], element(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(List<?> items) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(element(i)));
        return a;
    }

    static JsonElement element(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Number n) return new JsonPrimitive(n);
        throw new IllegalArgumentException("not JSON: " + v);
    }

    /** {name, title} of a route (Route in the app). */
    static JsonObject named(RouteTable.Route r) {
        return r == null ? null : obj("name", r.name(), "title", r.title());
    }

    /** The string at key, or null when absent, JSON null or blank. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        String s = e == null || e.isJsonNull() ? null : e.getAsString();
        return s == null || s.isBlank() ? null : s;
    }

    static long lng(JsonObject o, String key, long fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsLong();
    }
}
