package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion config that Gson reads; the field names are its JSON keys. The constructor gives the fallback
 * used while no config could be read.
 */
public class NotificationSettings {
    /**
     * Gson can build instances without calling this constructor, so these initial values hold only
     * for instances made here.
     */
    private int time;
    private List<String> notifications = new ArrayList<>();
    private List<String> notNotifications = new ArrayList<>();
    private List<AppGroup> notItems = new ArrayList<>();
    /**
     * Both flags are "yes" in the fallback.
     */
    private String showNoti = "yes";
    private String showAdmob = "yes";

    /**
     * time is the only value the fallback takes from the caller.
     */
    public NotificationSettings(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public List<String> getNotifications() {
        return notifications;
    }

    public List<String> getNotNotifications() {
        return notNotifications;
    }

    public List<AppGroup> getNotItems() {
        return notItems;
    }

    public String getShowNoti() {
        return showNoti;
    }

    public String getShowAdmob() {
        return showAdmob;
    }
}
