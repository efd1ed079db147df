package unnamed;

public final class MenuFactory {

    /** The screen after a level is won: its press opens the next level. */
    public static SubScreen createNextLevelScreen() {
        SubScreen screen = new SubScreen("next_level");
        // The current level is read when the screen is built, so it must already be set.
        screen.addComponent(new LevelButton("NEXT LEVEL", GameProgress.getInstance().getCurrentLevel() + 1, true));
        return screen;
    }
}
