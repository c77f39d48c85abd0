package com.huawei.overseas_ah100.host;

import com.belvavex.btlibrary.util.AppConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * The start: runs the app under Robolectric from its launcher, with the stand-in scale beside it,
 * reading commands one a line from the file named by -Dstart.commands (standard input without it)
 * and printing the screen after each. -Dstart.mode sets AppConfig.mode before the app is created.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {

    private static PrintStream out;

    public static void main(String[] args) {
        out = System.out;
        Result result = new JUnitCore().run(Request.method(StartSession.class, "session"));
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        PrintStream print = out != null ? out : System.out;
        Phone phone = new Phone();
        phone.launch();
        print.println(phone.screenText());
        Commands commands = new Commands(phone);
        String file = System.getProperty("start.commands");
        BufferedReader in = new BufferedReader(file == null || file.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            print.println("> " + line.trim());
            String failed = commands.run(line);
            if (failed != null) {
                print.println("!! " + failed);
            }
            print.println(phone.screenText());
        }
    }

    static {
        String mode = System.getProperty("start.mode");
        if (mode != null) {
            AppConfig.mode = AppConfig.AppMode.valueOf(mode);
        }
    }
}
