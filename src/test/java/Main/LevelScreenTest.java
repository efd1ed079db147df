/*
 * Drives the level screen with phone keys and checks which button holds the focus, found by
 * scanning buttons 1 to 15, with 0 meaning none has it.
 */
package Main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.FocusableComponent;
import unnamed.GameProgress;
import unnamed.LevelSelector;

public class LevelScreenTest {

    private static int focusedLevel(BattleScreen battle) throws Exception {
        LevelSelector selector = (LevelSelector) Phone.get(battle, "levelSelector");
        for (int level = 1; level <= 15; level++) {
            if (((FocusableComponent) selector.getComponent(Integer.toString(level))).isFocused()) {
                return level;
            }
        }
        return 0;
    }

    @Test
    public void keysMoveOverTheOpenLevelsAndFireOpensTheFocusedOne() throws Exception {
        BattleScreen battle = Phone.newGame(3);
        int[] keys = {Phone.action(Canvas.RIGHT), Canvas.KEY_NUM6, Phone.action(Canvas.RIGHT),
            Phone.action(Canvas.LEFT), Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Phone.action(Canvas.DOWN)};
        // With three levels open the focus wraps: RIGHT from 3 returns to 1 and LEFT from 1 goes
        // to 3, while 6, 8 and DOWN move forward and 2 and 4 move back.
        int[] focus = {2, 3, 1, 3, 2, 3, 2, 3};
        assertEquals(1, focusedLevel(battle));
        for (int i = 0; i < keys.length; i++) {
            Phone.key(keys[i]);
            assertEquals(focus[i], focusedLevel(battle));
        }
        Phone.key(Phone.action(Canvas.FIRE));
        assertEquals(3, GameProgress.getInstance().getCurrentLevel());
        assertEquals(3, Phone.getInt(battle, "levelNumber"));

        battle = Phone.newGame(3);
        // On a fresh level screen the focus is on level 1, so KEY_NUM5 opens it.
        Phone.key(Canvas.KEY_NUM5);
        assertEquals(1, Phone.getInt(battle, "levelNumber"));
    }
}
