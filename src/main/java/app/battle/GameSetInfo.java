/*
 * A single instance that reads and writes two flags through the activity's SharedPreferences,
 * falling back to in-memory fields when no activity exists. Setters update both the field and the
 * preferences, using apply(), which writes asynchronously. Getters prefer the stored value and use
 * the field only as its default, so autosave starts as true.
 */
package app.battle;

import android.content.SharedPreferences;

import com.symetra.manager.GameActivity;

/**
 * 游戏设置: whether the movement guide was shown, and autosave; kept in the preferences.
 */
public class GameSetInfo {
    private static GameSetInfo instance;

    // used while no activity (and so no preferences) exists
    private boolean guideShown;
    private boolean autoSave = true;

    private GameSetInfo() {
    }

    public static GameSetInfo getInstance() {
        if (instance == null) {
            instance = new GameSetInfo();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        GameActivity activity = GameActivity.getInstance();
        return activity == null ? null : activity.prefs;
    }

    public boolean isGuideShown() {
        SharedPreferences p = prefs();
        return p == null ? guideShown : p.getBoolean("guideShown", guideShown);
    }

    public void setGuideShown(boolean shown) {
        // The field is updated first, so the value holds for this run even when no preferences are
        // available.
        guideShown = shown;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean("guideShown", shown).apply();
        }
    }

    public boolean isAutoSave() {
        SharedPreferences p = prefs();
        return p == null ? autoSave : p.getBoolean("autoSave", autoSave);
    }

    public void setAutoSave(boolean on) {
        autoSave = on;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean("autoSave", on).apply();
        }
    }
}
