/*
 * A new game at level 3 must record it as the last level, reset progress to level 0 and give the
 * battle screen a level selector.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.GameProgress;

public class StartTest {

    @Test
    public void startReadsTheLastLevelAndShowsTheLevelScreen() throws Exception {
        BattleScreen battle = Phone.newGame(3);
        assertEquals(3, Phone.midlet().lastLevelValue);
        assertEquals(0, GameProgress.getInstance().getCurrentLevel());
        assertNotNull(Phone.get(battle, "levelSelector"));
    }
}
