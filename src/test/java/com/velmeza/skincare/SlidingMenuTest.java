/*
 * The tests steer MainListActivity's sliding menu with action-bar items, menu-list taps and drags,
 * then check the menu view's visibility and the article list's screen x position. The asserts pair
 * a positive x with the left menu open, a negative x with the right side open and 0 with the menu
 * closed.
 */
package com.velmeza.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.velmeza.skincare.slidingmenu.SlidingMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest extends WithServer {

    /**
     * Returns the x of the article list on screen, so it moves whenever the sliding menu shifts
     * the content.
     */
    private static int contentLeft(MainListActivity main) {
        int[] location = new int[2];
        articleList(main).getLocationOnScreen(location);
        return location[0];
    }

    @Test
    public void homeOpensLeftMenuRightMenuOpensAboutAndAChoiceShowsContent() {
        MainListActivity main = launch();
        View menu = main.getSlidingMenu().getMenu();
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(menu.isShown());
        assertTrue(contentLeft(main) > 0);

        // Pressing right_menu while the left menu is open hides the menu view and moves the
        // content to the left.
        shadowOf(main).clickMenuItem(R.id.right_menu);
        assertFalse(menu.isShown());
        assertTrue(contentLeft(main) < 0);

        shadowOf(main).clickMenuItem(android.R.id.home);
        // Tapping row 1 of the menu list both closes the menu and brings the content back to x 0.
        tap(menuList(main), 1);
        assertFalse(menu.isShown());
        assertEquals(0, contentLeft(main));
    }

    @Test
    public void onlyADragFromTheContentEdgeMovesIt() {
        MainListActivity main = launch();
        SlidingMenu sm = main.getSlidingMenu();
        // A 150 px drag starting at x 160, inside the content, must leave it in place; the one at
        // x 5 starts on the left edge and opens the menu.
        drag(sm, 160, 400, 150, 0);
        assertEquals(0, contentLeft(main));

        drag(sm, 5, 400, 250, 0);
        assertTrue(sm.getMenu().isShown());
        int edge = contentLeft(main);
        // Starting 10 px inside the left edge of the shifted content, a 250 px drag back closes
        // the menu.
        drag(sm, edge + 10, 400, -250, 0);
        assertEquals(0, contentLeft(main));

        // A leftward drag that starts at x 315 pulls the content left of 0.
        drag(sm, 315, 400, -250, 0);
        assertTrue(contentLeft(main) < 0);
    }
}
