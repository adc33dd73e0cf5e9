// Stand-in for the app's backend (ASP.NET web services): one request as an endpoint of the replacement server sees it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A request: path, raw body and its parameters (query string and form body, names case-insensitive). */
public final class Request {
    public final String path, body;
    /** Whether the request came over TLS (the HTTPS port). */
    public final boolean secure;
    private final Map<String, String> params = new LinkedHashMap<>();
    String contentType;

    Request(String path, String query, String body, boolean secure) {
        this.path = path;
        this.body = body;
        this.secure = secure;
        parse(query);
        String b = body.trim();
        if (!b.startsWith("[") && !b.startsWith("{")) parse(body);
    }

    /** The parameter's value (query string first, then the body), or null if it was not sent. */
    public String param(String name) {
        return params.get(name.toLowerCase(Locale.ROOT));
    }

    /** The body as a JSON list of objects, each object's fields as text; a RuntimeException if it is no such list. */
    public List<Map<String, String>> bodyRows() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) row.put(f.getKey(), f.getValue().getAsString());
            rows.add(row);
        }
        return rows;
    }

    /** Sets the Content-Type of the reply. */
    public void replyType(String contentType) {
        this.contentType = contentType;
    }

    // Form bodies: Retrofit's are URL-encoded, the app's own "&k=v&k2=v2" ones are written as they are.
    private void parse(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = decode(k).trim().toLowerCase(Locale.ROOT);
            if (!k.isEmpty()) params.putIfAbsent(k, decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notEncoded) {
            return s;
        }
    }
}
