// Stand-in for the app's server: one parsed request body (form-urlencoded, multipart/form-data or JSON).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Parses one request body into a field map, choosing the format by content type. Multipart parts
 * split on the boundary become files when they carry a filename, and UTF-8 fields otherwise. A
 * JSON object keeps its primitive members as strings, and any other body is read as
 * form-urlencoded pairs.
 */
class Request {
    final Map<String, String> fields = new LinkedHashMap<>();
    final List<String> fileNames = new ArrayList<>();
    final List<byte[]> files = new ArrayList<>();
    JsonObject json = new JsonObject();
    String token;

    Request(String contentType, byte[] body) throws UnsupportedEncodingException {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = utf8(part.substring(0, split));
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) {
                    fileNames.add(file);
                    files.add(content.getBytes(StandardCharsets.ISO_8859_1));
                } else if (name != null) {
                    fields.put(name, utf8(content));
                }
            }
        } else if (type.startsWith("application/json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) json = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : json.entrySet())
                if (f.getValue().isJsonPrimitive()) fields.put(f.getKey(), f.getValue().getAsString());
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
