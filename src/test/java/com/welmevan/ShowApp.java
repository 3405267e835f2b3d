package com.welmevan;

import com.welmevan.server.StandInServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher for a person to use (README):
 *   mvn -q test -Dtest=ShowApp -Dsteps="click:write;type:title=Hi;back;shot:target/s.png"
 * Steps: click:ID (ID#N for row N of a list), type:ID=TEXT, allow (a permission request), back, shot:FILE. After each step the top
 * activity and its texts are printed. Not matched by Surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {

    @Test
    public void show() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.serveDir("/", new File("stubs/server/files"));
        System.setProperty("welmevan.server", server.url());
        AppDriver d = AppDriver.start();
        d.settle();
        d.print();
        d.shot("target/screen-start.png");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.startsWith("click:")) {
                d.click(step.substring(6));
            } else if (step.startsWith("type:")) {
                String s = step.substring(5);
                d.type(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
            } else if (step.equals("allow")) {
                d.allow();
            } else if (step.equals("back")) {
                d.back();
            } else if (step.startsWith("shot:")) {
                d.shot(step.substring(5));
            }
            d.print();
        }
    }
}
