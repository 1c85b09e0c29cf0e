package prius.com.sipl;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import prius.com.sipl.BaseClasses.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/** Runs the ERP stand-in (stubs/erp) as a child process with fresh state, and waits for replies. */
public final class ErpStandIn {

    private static Process process;

    private ErpStandIn() {
    }

    /** (Re)starts the stand-in from its seed data, so that each test sees the same state. */
    public static synchronized void start() throws Exception {
        stop();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("erp.classpath"),
                "-Derp.keystore=" + System.getProperty("erp.keystore"), "-Derp.storepass=changeit",
                "-Derp.data=" + System.getProperty("erp.data"), "erp.ErpServer");
        builder.redirectErrorStream(true);
        process = builder.start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("ERP stand-in did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // keep the pipe empty
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    public static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroyForcibly();
            process.waitFor();
            process = null;
        }
    }

    /** Each test under this rule starts signed out of Firebase, against a fresh stand-in that is stopped after it. */
    public static TestRule running() {
        return (test, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                FirebaseAuth.getInstance().signOut();
                start();
                try {
                    test.evaluate();
                } finally {
                    stop();
                }
            }
        };
    }

    /** Holds the stand-in's replies back (held) or lets them go, as a slow network would. */
    public static synchronized void hold(boolean held) throws Exception {
        new ProcessBuilder("kill", held ? "-STOP" : "-CONT", String.valueOf(process.pid())).start().waitFor();
    }

    /** Logs in through the login screen, as a user would; the "LoginCredentials" prefs then hold the user. */
    public static void signIn(String email, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        click(login.findViewById(R.id.btnLogin));
        idleUntil(() -> login.isFinishing());
    }

    /** Picks the drawer item with this title, as a user would. */
    public static void pickDrawerItem(Activity activity, String title) {
        MenuBuilder menu = (MenuBuilder) ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                menu.performItemAction(menu.getItem(i), 0);
            }
        }
    }

    /**
     * Clicks and runs the main looper once: Butter Knife's click listeners stay disabled until
     * the looper runs the post that enables them again.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (Volley replies arrive there), for at most
     * 15 s; the looper's clock moves on too, so that views lay out their rows.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the ERP stand-in's reply; last toast: "
                + ShadowToast.getTextOfLatestToast());
    }
}
