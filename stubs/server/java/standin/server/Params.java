package standin.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the web service's request parameters: the child elements of the SOAP method element,
 * looked up by local name (case-insensitive; several spellings may be given, the first present wins).
 */
public class Params {
    private final Map<String, String> values = new HashMap<>();

    public Params(Map<String, String> raw) {
        for (Map.Entry<String, String> e : raw.entrySet()) {
            values.put(e.getKey().toLowerCase(), e.getValue());
        }
    }

    public boolean has(String name) {
        return values.containsKey(name.toLowerCase());
    }

    public String str(String... names) {
        for (String n : names) {
            String v = values.get(n.toLowerCase());
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public double d(String... names) {
        String v = str(names);
        if (v == null || v.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long l(String... names) {
        return (long) d(names);
    }

    public int i(String... names) {
        return (int) d(names);
    }
}
