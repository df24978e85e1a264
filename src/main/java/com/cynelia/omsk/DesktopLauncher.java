/*
 * Starts the game in a desktop window through the LWJGL3 backend, with the title set here and the
 * size taken from Omsk.WIDTH and Omsk.HEIGHT.
 */
package com.cynelia.omsk;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("ЭТО ОМИЧИ!");
        config.setWindowedMode(Omsk.WIDTH, Omsk.HEIGHT);
        new Lwjgl3Application(new Omsk(), config);
    }
}
