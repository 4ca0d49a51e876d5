package unnamed;

import java.util.List;

/**
 * In the promotion config: the packages that the app named here must not promote.
 */
public class AppGroup {
    /**
     * Filled by Gson from the config; a key missing from the JSON leaves its field null.
     */
    private String name;
    private List<String> apps;

    public String getName() {
        return name;
    }

    public List<String> getApps() {
        return apps;
    }
}
