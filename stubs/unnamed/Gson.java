// Stand-in for Gson under the name the project gives it: hands on to com.google.gson.Gson.
package unnamed;

import java.lang.reflect.Type;

public class Gson {
    public <T> T fromJson(String json, Type type) {
        return new com.google.gson.Gson().fromJson(json, type);
    }
}
