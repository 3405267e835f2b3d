package com.welmevan;

import android.app.Activity;

import com.welmevan.server.StandInServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher for a person to use (README):
 *   mvn -q test -Dtest=ShowApp -Dsteps="click:write;type:title=Hi;back;shot:target/s.png"
 * Steps (README): click:ID (ID#N for row N of a list), type:ID=TEXT, code:ID=PHONE, allow, idle:MS, elsewhere:PHONE,
 * drag:ID=X1,Y1,X2,Y2, twist:ID=CX,CY,R,DEG,SCALE, pick:ID=PATH, open:CLASS, offline, back, shot:FILE. After each step the top
 * activity and its texts, new album files and WebView pages are printed. Not matched by Surefire's default includes.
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
            } else if (step.startsWith("code:")) {
                String[] kv = step.substring(5).split("=", 2);
                String code = server.sentCode(kv[1]);
                for (int i = 0; i < 20 && code == null; i++, code = server.sentCode(kv[1])) d.settle();
                if (code == null) System.out.println("(no code was sent to " + kv[1] + ")");
                else d.type(kv[0], code);
            } else if (step.startsWith("idle:")) {
                d.idle(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("elsewhere:")) {
                // another device signs in to the number by code, then deletes the account
                AccountsTest.signUp(server, step.substring(10), null);
                AccountsTest.post(server, "/api/user/delete/", "device_uuid", "elsewhere");
            } else if (step.startsWith("drag:") || step.startsWith("twist:")) {
                String[] kv = step.substring(step.indexOf(':') + 1).split("=", 2);
                String[] n = kv[1].split(",");
                float[] f = new float[n.length];
                for (int i = 0; i < n.length; i++) f[i] = Float.parseFloat(n[i]);
                if (step.startsWith("drag:")) AppDriver.drag(d.find(kv[0]), f[0], f[1], f[2], f[3]);
                else AppDriver.twist(d.find(kv[0]), f[0], f[1], f[2], f[3], f[4]);
                d.settle();
            } else if (step.startsWith("pick:")) {
                String[] kv = step.substring(5).split("=", 2);
                d.pickPhoto(kv[0], kv[1]);
            } else if (step.startsWith("open:")) {
                String name = step.substring(5);
                Class<? extends Activity> cls = Class.forName(name.contains(".") ? name : "com.welmevan.ui.activity." + name).asSubclass(Activity.class);
                d.open(Robolectric.buildActivity(cls), -1);
                d.settle();
            } else if (step.equals("offline")) {
                server.stop();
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
