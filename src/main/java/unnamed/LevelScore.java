package unnamed;

import com.jarbull.efw.manager.EMidlet;

/**
 * The score of one level, saved in the setting "scorelevel" followed by the level's number.
 */
public class LevelScore {
    private final int level;
    private int score;

    LevelScore(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void save() {
        // This saves the last score set, or 0 if none was set, under a key such as "scorelevel3".
        EMidlet.getInstance().getSettings().a(new SettingEntry("scorelevel" + level, Integer.toString(score)));
    }
}
