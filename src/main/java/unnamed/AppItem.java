package unnamed;

import java.io.Serializable;

/**
 * One notification as the lock screen lists it; it travels in the "data" extra of add_notification.
 */
public class AppItem implements Serializable {
    private int position;
    /**
     * Bytes rather than a Bitmap; every field must stay Serializable or the extra cannot be
     * written.
     */
    private byte[] icon;
    private String text;
    private String title;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
