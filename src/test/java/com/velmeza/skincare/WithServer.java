/*
 * A base class for the Robolectric tests. Before each test it starts SkincareServer on a free
 * loopback port and points the skincare.server and skincare.downloads system properties at it;
 * after each test it stops that server and any answering server. answer() puts a second server in
 * front that returns chosen bodies and forwards other queries. The static helpers launch the app,
 * find its lists and menus, switch connectivity off and on, move the main looper's clock and send
 * touches.
 */
package com.velmeza.skincare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.velmeza.skincare.fragments.PullToRefreshListFragment;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import server.SkincareServer;

/**
 * Starts the stand-in server from stubs/ for each test and starts the app as its launcher does,
 * on a screen tall enough for every row.
 */
@Config(qualifiers = "h3000dp")
public abstract class WithServer {
    /**
     * Protected so tests can stop it early, as WelcomeActivityTest does to make version.txt
     * unreadable.
     */
    protected SkincareServer server;
    /**
     * Stays null until a test first calls answer().
     */
    private HttpServer answering;
    /**
     * Maps a query name to the body returned for it. It is read by the answering server's handler
     * on each request.
     */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort() then reports.
        server = new SkincareServer(0, Path.of("stubs", "data"));
        // Both properties carry this run's port, so they can only be set after the server has
        // started.
        System.setProperty("skincare.server", "http://127.0.0.1:" + server.getPort() + "/");
        System.setProperty("skincare.downloads", "http://127.0.0.1:" + server.getPort() + "/apk/");
    }

    @After
    public void stopServer() {
        server.stop();
        // Only tests that called answer() have a second server to stop.
        if (answering != null) {
            answering.stop(0);
        }
    }

    /** From now on the app's query of this name gets this body; the stand-in answers the others. */
    protected void answer(String query, String body) throws IOException {
        // The body is stored before the early return, so later calls add or replace answers on the
        // server that is already running.
        answers.put(query, body);
        if (answering != null) {
            return;
        }
        answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answering.createContext("/", exchange -> {
            String raw = exchange.getRequestURI().getRawQuery();
            // Only the first part is matched. For example, "GetMainPage&fromIndex=0&amount=10"
            // matches the key "GetMainPage" whatever its parameters.
            String name = raw.split("&")[0];
            // An unmatched query is sent to SkincareServer with the same raw query string. Its
            // body is passed on, but the status is always replaced with 200 and the type with
            // JSON.
            byte[] bytes = answers.containsKey(name) ? answers.get(name).getBytes(StandardCharsets.UTF_8)
                    : new URL(address("?" + raw)).openStream().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        answering.start();
        // Only query traffic is redirected; skincare.downloads keeps pointing at SkincareServer.
        System.setProperty("skincare.server", "http://127.0.0.1:" + answering.getAddress().getPort() + "/");
    }

    /**
     * Built from SkincareServer's port even after answer(), so the addresses match the ones that
     * server puts in its replies.
     */
    protected String address(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/" + path;
    }

    /**
     * Saved by goOffline so that goOnline can restore it. If goOnline runs first, it sets null,
     * which also means offline.
     */
    private static NetworkInfo network;

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected static void goOffline() {
        network = connectivity().getActiveNetworkInfo();
        // A null active network is how Robolectric's shadow reports that there is no connection.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    protected static void goOnline() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** WelcomeActivity, answered "later" if it offers an upgrade, then the activity it starts. */
    protected static MainListActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog appears only when the server offers a newer version.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // 1900 ms is the delay after which WelcomeActivityTest expects MainListActivity to be
        // started.
        idle(1900);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Built from the intent the welcome screen started, so whatever it put there reaches the
        // main activity.
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class, next).setup().get();
        // Gives tasks queued during setup 100 ms of looper time to run before the tests read
        // views.
        idle(100);
        return main;
    }

    protected static ListView articleList(MainListActivity main) {
        // The article rows are the refreshable ListView inside the fragment at frag_ptr_list.
        return ((PullToRefreshListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.frag_ptr_list)).getPullToRefreshListView().getRefreshableView();
    }

    protected static ListView menuList(MainListActivity main) {
        return (ListView) main.getSlidingMenu().getMenu().findViewById(android.R.id.list);
    }

    /** The texts of the views with this id in the list's rows, top to bottom. */
    protected static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows laid out as children are read, and rows without a view with this id are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(((TextView) text).getText().toString().trim());
            }
        }
        return texts;
    }

    /** The menu that the window's action bar shows. */
    protected static Menu optionsMenu(Activity activity) {
        // Calls the window's getPanelState with feature 0, the options panel, and false for
        // required, then reads that panel's menu field.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false));
        return ReflectionHelpers.getField(panel, "menu");
    }

    /** A finger put down at (x, y) and drawn by (dx, dy) pixels. */
    protected static void drag(View view, float x, float y, float dx, float dy) {
        // Every event shares the down time t. Moves follow at 10 ms steps up to t + 100, and the
        // release comes at t + 120.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten equal moves. For example, dx 250 advances x by 25 each step and reaches x + 250
        // before the release at the same point.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Taps the row at this position, counted from the list's first row. */
    protected static void tap(ListView list, int position) {
        // position serves as both the child index and the id. The child index matches the adapter
        // position only while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
        idle(100);
    }
}
