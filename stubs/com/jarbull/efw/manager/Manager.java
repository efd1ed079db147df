package com.jarbull.efw.manager;

/**
 * Stand-in for the game framework's manager type, which is not served by any registry.
 * ComponentScreen only keeps a reference to one; no member of it is called.
 */
public class Manager {
}
