// Stand-in for the game framework, which no registry serves (see README).
package com.jarbull.efw.manager;

/**
 * The framework's manager type. ComponentScreen only keeps a reference to one; no member of it is
 * called.
 */
public class Manager {
}
