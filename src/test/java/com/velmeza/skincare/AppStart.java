package com.velmeza.skincare;

import android.app.AlertDialog;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: runs the app in Robolectric against the stand-in server from stubs/, as
 * the launcher starts it, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends WithServer {

    @Test
    public void start() {
        MainListActivity main = launch();
        // Null when launch left no dialog, and then no splash line is printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Splash: 发现有新版本！ (answered 下次再说)");
        }
        // This test only prints. It fails only if launch or a lookup throws.
        ListView list = articleList(main);
        System.out.println("Action bar: " + main.getSupportActionBar().getTitle());
        System.out.println("Slide: " + texts(list, R.id.tvSlideTitle));
        System.out.println("Articles: " + texts(list, R.id.row_title));
        System.out.println("Left menu: " + texts(menuList(main), R.id.textView_item));
    }
}
