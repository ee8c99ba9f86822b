/*
 * Base class for Robolectric tests that drive the real activities and fragments against a local
 * HTTP server. The server is started by the first @Before and kept for the whole run. The helpers
 * build and follow activities, fill and submit sign-up forms, run the main looper until a
 * condition holds, and read back the visible text of a screen. The server's URL reaches the app
 * through the carshow.base_url property that CarShowApis reads.
 */
package com.veltanor.carshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanor.carshow.Activity.SignupActivity;
import com.veltanor.carshow.Fragment.EmployeeFragment;
import com.veltanor.carshow.Fragment.UserFragment;
import com.veltanor.carshow.util.SavePref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import carshow.CarShowServer;
import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static CarShowServer server;
    /**
     * Bumped by each signUp and put into the email, so every signed-up user has a different
     * address.
     */
    static int users;

    @Before
    public void startServer() throws Exception {
        // The field is static and checked for null, so only the first test starts a server. Port 0
        // asks the system for a free port, which port() then reports.
        if (server == null) {
            server = new CarShowServer(0, Paths.get("stubs"));
            server.start();
            // Set only after start, when the real port is known, and this has to happen before
            // CarShowApis is first loaded, since its URLs are fixed at that point.
            System.setProperty("carshow.base_url", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /**
     * Runs action while the server's port answers as a proxy does with the server down: 502 and
     * an HTML page. A new stand-in, with no users, takes the port back afterwards.
     */
    static void withErrorPage(Callable<Void> action) throws Exception {
        int port = server.port();
        server.stop();
        // The new listener binds the same port, so the app's already fixed BASE_URL now reaches
        // it.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes("UTF-8");
            // With this reply, UserFragment's JSON parse throws on the HTML, so a sign-up stores
            // nothing and shows no message.
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        try {
            action.call();
        } finally {
            proxy.stop(0);
            server = new CarShowServer(port, Paths.get("stubs"));
            server.start();
        }
    }

    static SavePref savePref() {
        return new SavePref(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until condition holds, while the calls to the server go on. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds of wall time. Idling the looper on each pass runs the
        // callbacks posted back from a request, such as onPostExecute, and the sleep gives the
        // request time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Starts the activity that from started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the app started some other screen. The same Intent is passed on, so
        // the new activity sees the same extras.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Every text (or else hint) shown on the activity's window, snackbars included, one a line. */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views, and views with no on-screen rectangle, are skipped together with all their
        // children, so only text a user could see is collected.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The form of a sign-up tab: 0 the User tab, 1 the Employee tab. */
    static View signupForm(SignupActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        // Idling lets the pager create the fragment for the chosen page before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> type = tab == 0 ? UserFragment.class : EmployeeFragment.class;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The exact class is compared instead of instanceof, because EmployeeFragment extends
            // UserFragment and would otherwise match tab 0.
            if (fragment.getClass() == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    static void fill(View form, String firstName, String lastName, String email) {
        ((TextView) form.findViewById(R.id.first_name)).setText(firstName);
        ((TextView) form.findViewById(R.id.last_name)).setText(lastName);
        ((TextView) form.findViewById(R.id.email)).setText(email);
    }

    /** A new user, through the first sign-up step as a user would: tab 0 an owner, 1 staff. */
    static SavePref signUp(String firstName, String lastName, int tab) throws Exception {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        View form = signupForm(activity, tab);
        fill(form, firstName, lastName, firstName + (++users) + "@example.com");
        // performClick runs the same listener a tap would, so validation and the request go
        // through the app's own code.
        form.findViewById(R.id.next).performClick();
        // Sign-up counts as done once a user id is stored, which UserFragment writes only after a
        // successful reply.
        waitFor(() -> !savePref().getUserId().isEmpty());
        // Each getNext call removes the activity it returns, so this empty loop drains both
        // queues, and a later follow sees only what the test starts next.
        while (shadowOf(activity).getNextStartedActivity() != null
                || shadowOf(activity).getNextStartedActivityForResult() != null) {
            // The screen that sign-up opens is not followed here.
        }
        return savePref();
    }
}
