package unnamed;

import com.jarbull.efw.manager.EMidlet;

import Main.MidletDefender;

/**
 * The level screen: a button a level; those above the highest level reached are closed.
 */
public class LevelSelector extends SubScreen {

    public LevelSelector(String name) {
        super(name);
    }

    public void init() {
        // 0 marks that no level is being played.
        GameProgress.getInstance().setCurrentLevel(0);
        int lastLevel = ((MidletDefender) EMidlet.getInstance()).lastLevelValue;
        for (int level = 1; level <= LevelMaps.layouts.length; level++) {
            // There is one button for each level map. Levels above lastLevel get disabled buttons.
            addComponent(new LevelButton(Integer.toString(level), level, level <= lastLevel));
        }
    }
}
