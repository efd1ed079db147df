// Stand-in for the game framework, which no registry serves (see README).
package com.jarbull.efw.manager;

/**
 * The framework's command. The only command the game gives is "OPENMENU": the menu named by the
 * parameter takes the user canvas's place until a key starts a new game.
 */
public class a {
    private final String command;
    private final String param;

    public a(u canvas, String command, String param) {
        this.command = command;
        this.param = param;
    }

    public void a() {
        if ("OPENMENU".equals(command)) {
            EMidlet.getInstance().openMenu(param);
        }
    }
}
