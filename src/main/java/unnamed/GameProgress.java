package unnamed;

import java.util.Hashtable;

/**
 * The level being played (0 while the level selector shows) and the score of each level.
 */
public final class GameProgress {
    private static GameProgress instance;
    /**
     * The keys are Integer objects of the level numbers.
     */
    private final Hashtable scores = new Hashtable();
    private int currentLevel;

    public static GameProgress getInstance() {
        if (instance == null) {
            instance = new GameProgress();
        }
        return instance;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int level) {
        currentLevel = level;
    }

    /** The same LevelScore each time for a level. */
    public LevelScore getLevelScore(int level) {
        // A LevelScore is created on first use and kept. Later calls for the same level return the
        // same object, so a score set on it stays until it is saved.
        Integer key = new Integer(level);
        LevelScore score = (LevelScore) scores.get(key);
        if (score == null) {
            score = new LevelScore(level);
            scores.put(key, score);
        }
        return score;
    }
}
