/*
 * The tests launch WelcomeActivity against the local server and check its upgrade dialog. While
 * the dialog shows, nothing is started. Answering "later", pressing back or choosing the neutral
 * button leads to MainListActivity 1900 ms later. After the neutral choice, the next launch shows
 * no dialog. The positive button first opens the APK address. A stopped server gives no dialog and
 * the same 1900 ms path.
 */
package com.velmeza.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends WithServer {

    /**
     * Pins the delay from both sides. Nothing is started by 1800 ms, MainListActivity is started
     * by 1900 ms, and the welcome activity is finishing by then.
     */
    private static void assertOpensMainAfter1900ms(WelcomeActivity welcome) {
        idle(1800);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterOrBackGoesOnAndDoNotRemindStoresTheServedVersion() {
        // setup() runs the activity up to resumed, and by then the server's version.txt has
        // already produced this dialog.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现有新版本！", shadowOf(dialog).getMessage());
        // Five seconds with the dialog still open start nothing, so the 1900 ms count only begins
        // once the dialog is answered.
        idle(5000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertOpensMainAfter1900ms(welcome);

        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Dismissing with back is taken the same way as the "later" button.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        assertOpensMainAfter1900ms(welcome);

        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button, "do not remind", stores the version that the server offered.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertOpensMainAfter1900ms(welcome);

        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The fourth launch builds no new dialog, so the latest one is still the dialog from the
        // third launch.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertOpensMainAfter1900ms(welcome);
    }

    @Test
    public void upgradeNowViewsTheApkAddress() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the tasks already posted, so the VIEW intent is started before the check.
        idle(0);
        Intent view = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The address is on the first server's port, the same one skincare.downloads was set to.
        assertEquals(Uri.parse(address("apk/skincare.apk")), view.getData());
        // The VIEW intent was taken off the queue above, so the next started activity must be the
        // main list.
        assertOpensMainAfter1900ms(welcome);
    }

    @Test
    public void unreadableVersionFileShowsNoDialog() {
        // With the server stopped, fetching version.txt fails before the activity is built.
        server.stop();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensMainAfter1900ms(welcome);
    }
}
