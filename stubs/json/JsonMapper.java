package json;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the maker's analytics SDK: a map as a JSON object string. */
public class JsonMapper {
    public static String toJson(Map<?, ?> map) {
        return new JSONObject(map).toString();
    }
}
