/*
 * Starts the game by restoring the saved "lastlevel" setting, then creates the battle screen, sets
 * its offsets to 50 and 50, and installs it as the user canvas.
 */
package Main;

import com.jarbull.efw.manager.EMidlet;

// Стартовый класс игры
public class MidletDefender extends EMidlet{
    private BattleScreen gameCanvas;
    public int lastLevelValue=1;
	
    public void start() { 
// Пытаемся прочитать максимум
    	String readMaxLevel = getSettings().a("lastlevel");
    	try {
    	    // A missing or non-numeric stored value makes parseInt throw, so the catch leaves
    	    // lastLevelValue at its default of 1.
    	    lastLevelValue = Integer.parseInt( readMaxLevel);
    	} catch (Exception e) {
    	}
    	gameCanvas = new BattleScreen();
    	gameCanvas.setOffsetX( 50);
    	gameCanvas.setOffsetY( 50);
	setUserCanvas( gameCanvas);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
