/*
 * Stores and reads the app's user settings in a private SharedPreferences file named "preference".
 * Each getter returns its stored value or a fixed default when the key was never written, and each
 * setter writes one key. Every instance opens the same file by name, so values written through one
 * instance are seen by the others.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    private SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public String getWallpaper() {
        // The default is a file URI to an image bundled in the app's assets. It is returned until
        // setWallpaper stores another value.
        return prefs.getString("wallpaper", "file:///android_asset/wallpaper/1.jpg");
    }

    public void setWallpaper(String wallpaper) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the new value.
        prefs.edit().putString("wallpaper", wallpaper).apply();
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enable", enabled).apply();
    }

    public String getPass() {
        return prefs.getString("pass", "");
    }

    public void setPass(String pass) {
        prefs.edit().putString("pass", pass).apply();
    }

    public void setLockEnabled(boolean lockEnabled) {
        prefs.edit().putBoolean("enable_lock", lockEnabled).apply();
    }

    public void setTextSlide(String textSlide) {
        prefs.edit().putString("text_slide", textSlide).apply();
    }

    public void setSound(boolean sound) {
        prefs.edit().putBoolean("sound", sound).apply();
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enable", true);
    }

    public void setTextName(String textName) {
        prefs.edit().putString("text_name", textName).apply();
    }

    public void setVibration(boolean vibration) {
        // This key starts with a capital letter, unlike the others. Keys are case sensitive, so
        // isVibration must read the same spelling.
        prefs.edit().putBoolean("Vibration", vibration).apply();
    }

    public boolean isLockEnabled() {
        return prefs.getBoolean("enable_lock", false);
    }

    public void setFormat(boolean format) {
        prefs.edit().putBoolean("format", format).apply();
    }

    public boolean isSound() {
        return prefs.getBoolean("sound", true);
    }

    public void setNight(boolean night) {
        prefs.edit().putBoolean("night", night).apply();
    }

    public boolean isVibration() {
        return prefs.getBoolean("Vibration", true);
    }

    public boolean isFormat() {
        return prefs.getBoolean("format", true);
    }

    public boolean isNight() {
        return prefs.getBoolean("night", false);
    }

    public String getTextSlide() {
        return prefs.getString("text_slide", "slide to unlock");
    }

    public String getTextName() {
        return prefs.getString("text_name", "My Phone");
    }
}
