/*
 * Checks favourites across HufuActivity and MainListActivity. The star item adds or removes the
 * shown article, and its icon follows that state. Favourites last across newly built activities
 * and offline starts. The favourites list refreshes when an article opened from it returns, and a
 * long press deletes after confirmation. Helpers build an activity from an Intent, read the star's
 * icon resource, and tap the star while accepting its dialog.
 */
package com.velmeza.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends WithServer {

    private static HufuActivity open(Intent article) {
        HufuActivity hufu = Robolectric.buildActivity(HufuActivity.class, article).setup().get();
        idle(100);
        return hufu;
    }

    private static MenuItem star(HufuActivity hufu) {
        return optionsMenu(hufu).findItem(R.id.favorite);
    }

    /** Taps the star and answers its dialog; returns what the dialog said. */
    private static String tapStar(HufuActivity hufu) {
        hufu.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, star(hufu));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the positive button is clicked, because that click dismisses
        // the dialog.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        return message;
    }

    private static int starIcon(HufuActivity hufu) {
        // The icon is compared by the drawable resource it was created from, which is
        // favorite_default or favorite_ok.
        return shadowOf(star(hufu).getIcon()).getCreatedFromResId();
    }

    @Test
    public void starAddsAndRemovesAFavoriteThatLastsAndHomeCloses() {
        MainListActivity main = launch();
        // Row 2 opens the first article, as its page/article/1 address shows; rows before it
        // belong to the list's headers.
        tap(articleList(main), 2);
        Intent article = shadowOf(main).getNextStartedActivity();
        HufuActivity hufu = open(article);
        WebView page = (WebView) hufu.findViewById(R.id.hufu_info_webview);
        assertEquals(address("page/article/1"), shadowOf(page).getLastLoadedUrl());
        assertEquals(R.drawable.favorite_default, starIcon(hufu));
        assertEquals("收藏成功", tapStar(hufu));
        assertEquals(R.drawable.favorite_ok, starIcon(hufu));

        // A new activity built from the same Intent shows the filled star, so the favourite
        // outlives the activity that added it.
        hufu = open(article);
        assertEquals(R.drawable.favorite_ok, starIcon(hufu));
        assertEquals("本条收藏已删除！", tapStar(hufu));
        assertEquals(R.drawable.favorite_default, starIcon(hufu));
        shadowOf(hufu).clickMenuItem(android.R.id.home);
        assertTrue(hufu.isFinishing());
    }

    @Test
    public void favoritesOpenRefreshOnReturnListOfflineAndLongPressDeletes() {
        MainListActivity main = launch();
        // Starring rows 2 and 3 adds the first two articles, and they appear in that order in the
        // favourites list.
        for (int row : new int[] {2, 3}) {
            tap(articleList(main), row);
            tapStar(open(shadowOf(main).getNextStartedActivity()));
        }
        // Row 5 is the last of the six online menu rows, the one that shows the favourites.
        tap(menuList(main), 5);
        ListView favorites = (ListView) main.findViewById(R.id.favorite_list);
        assertTrue(favorites.isShown());
        assertEquals(Arrays.asList("早晚补水的正确顺序", "美白精华怎么选"),
                texts(favorites, R.id.favorite_list_text));

        tap(favorites, 0);
        // Favourites open their article for a result; after receiveResult, the unstarred article
        // is gone from the list.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(address("page/article/1"), opened.getStringExtra("url"));
        HufuActivity hufu = open(opened);
        tapStar(hufu);
        shadowOf(hufu).clickMenuItem(android.R.id.home);
        shadowOf(main).receiveResult(opened, 0, null);
        idle(100);
        assertEquals(Arrays.asList("美白精华怎么选"), texts(favorites, R.id.favorite_list_text));

        goOffline();
        main = launch();
        ListView menu = menuList(main);
        // Offline the menu has fewer rows, so the favourites row is found as the last one rather
        // than by a fixed index.
        tap(menu, menu.getCount() - 1);
        favorites = (ListView) main.findViewById(R.id.favorite_list);
        assertEquals(Arrays.asList("美白精华怎么选"), texts(favorites, R.id.favorite_list_text));

        // The long click is invoked through the list's listener, for row 0.
        favorites.getOnItemLongClickListener().onItemLongClick(favorites, favorites.getChildAt(0), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除本条收藏？", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Collections.emptyList(), texts(favorites, R.id.favorite_list_text));
    }
}
