/*
 * Drives MainListActivity's back handling through key-up events. A first press shows a toast, and
 * a second press after more than two seconds only shows it again. A press within the window
 * finishes the activity and calls System.exit(0). A SecurityManager that throws in checkExit turns
 * that exit into an exception the test can catch and inspect.
 */
package com.velmeza.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest extends WithServer {

    private static void pressBack(MainListActivity main) {
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() throws InterruptedException {
        MainListActivity main = launch();
        int toasts = ShadowToast.shownToastCount();
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping 2100 ms passes the two-second window, so the next press counts as a first press
        // again.
        Thread.sleep(2100);
        pressBack(main);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        SecurityException exit = null;
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets everything through, including removing this manager
            // later, so only an exit throws.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack(main);
        } catch (SecurityException e) {
            exit = e;
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("exit 0", exit.getMessage());
        assertTrue(main.isFinishing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }
}
