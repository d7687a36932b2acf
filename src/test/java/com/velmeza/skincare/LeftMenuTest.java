/*
 * Checks the left menu list. Online it has six rows; offline it has two, unless subject names were
 * cached earlier. The hover background follows the tapped row. A subject row retitles the action
 * bar and loads that subject's articles, and the home row restores the home page with its slide.
 */
package com.velmeza.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.widget.ListView;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest extends WithServer {

    private static int backgroundRes(ListView list, int position) {
        return shadowOf(list.getChildAt(position).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsHomeSubjectsAndFavoritesAndHighlightsTheTappedRow() {
        ListView menu = menuList(launch());
        assertEquals(Arrays.asList("首页", "补水保湿", "美白淡斑", "控油祛痘", "防晒护理", "我的收藏"),
                texts(menu, R.id.textView_item));
        // The adapter gives no item for a row, so rows are checked through their text views.
        assertNull(menu.getItemAtPosition(2));
        tap(menu, 2);
        assertEquals(R.drawable.menu_hover, backgroundRes(menu, 2));
        tap(menu, 3);
        // The previously tapped row returns to menu_bg, so only one row is highlighted at a time.
        assertEquals(R.drawable.menu_bg, backgroundRes(menu, 2));
        assertEquals(R.drawable.menu_hover, backgroundRes(menu, 3));
    }

    @Test
    public void subjectListsItsArticlesUnderItsNameAndHomeGoesBack() {
        MainListActivity main = launch();
        ListView list = articleList(main);
        // Row 2 is the subject whose name the menu shows at that index, and that name becomes the
        // action bar title.
        tap(menuList(main), 2);
        assertEquals("美白淡斑", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("美白精华怎么选", "淡斑需要耐心", "维C美白的用法", "美白期间的饮食",
                "烟酰胺入门", "美白和防晒的关系"), texts(list, R.id.row_title));
        // Row 2 opens the subject's second article, so this list has one header row fewer than the
        // home list.
        tap(list, 2);
        assertEquals("淡斑需要耐心", shadowOf(main).getNextStartedActivity().getStringExtra("title"));

        tap(menuList(main), 0);
        assertEquals("护肤管家", main.getSupportActionBar().getTitle());
        assertEquals(10, texts(list, R.id.row_title).size());
        assertEquals("早晚补水的正确顺序", texts(list, R.id.row_title).get(0));
        // Going home brings back the slide with its single title.
        assertEquals(Arrays.asList("夏季防晒全攻略"), texts(list, R.id.tvSlideTitle));
    }

    @Test
    public void startedOfflineShowsToastEmptyListAndHomeAndFavoritesThenLoadsOnline() {
        goOffline();
        MainListActivity main = launch();
        assertTrue(ShadowToast.showedToast("无法连接到网络，请检查您的网络配置！"));
        // No row_title view exists anywhere in the list, so no article was loaded while offline.
        assertNull(articleList(main).findViewById(R.id.row_title));
        assertEquals(Arrays.asList("首页", "我的收藏"), texts(menuList(main), R.id.textView_item));

        goOnline();
        // Once back online, tapping home loads the articles without a new launch.
        tap(menuList(main), 0);
        tap(articleList(main), 2);
        assertEquals("早晚补水的正确顺序", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void offlineOrUnreadableMenuShowsTheSubjectsCachedOnline() throws Exception {
        launch();
        // An empty task queued on AsyncTask.SERIAL_EXECUTOR finishes only after every task queued
        // before it, because that executor runs its tasks one at a time in order; the first
        // launch's background work is therefore done before the menu answer changes.
        FutureTask<Void> cached = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(cached);
        cached.get();
        // An HTML body in place of the subject list leaves the menu unreadable, so the names must
        // come from the earlier launch.
        answer("GetAllSubject", "<html>busy</html>");
        assertEquals(Arrays.asList("首页", "补水保湿", "美白淡斑", "控油祛痘", "防晒护理", "我的收藏"),
                texts(menuList(launch()), R.id.textView_item));
        goOffline();
        assertEquals(Arrays.asList("首页", "补水保湿", "美白淡斑", "控油祛痘", "防晒护理", "我的收藏"),
                texts(menuList(launch()), R.id.textView_item));
    }
}
