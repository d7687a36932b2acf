/*
 * Exercises MainListActivity's home list: ten articles under a slide of top ads, with one dot and
 * one pager page per ad. A pull-up appends the next page, while a pull-down or the home row
 * reloads the first. An offline pull-down leaves the list alone, and served entries lacking a key
 * are dropped. Taps on rows and on the slide open pages with url, id and title extras. Helpers
 * build JSON entries from key-value pairs, and awaitRefresh polls until refreshing stops.
 */
package com.velmeza.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest extends WithServer {

    private static int backgroundRes(View view) {
        // The resource id the view's background drawable was created from, to compare against
        // R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void awaitRefresh(PullToRefreshBase<?> ptr) throws InterruptedException {
        // Polls at most 100 times, 50 ms each, while the view is refreshing, then idles 500 ms
        // more before the list is read.
        for (int i = 0; i < 100 && ptr.isRefreshing(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        idle(500);
    }

    @Test
    public void showsFirstTenArticlesUnderSlideOfTopAds() throws Exception {
        MainListActivity main = launch();
        ListView list = articleList(main);
        ImageView thumbnail = (ImageView) list.findViewById(R.id.row_icon);
        // Polls up to 60 times while the thumbnail's drawable still comes from a resource; an
        // image decoded from served bytes reports -1.
        for (int i = 0; i < 60 && shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != -1; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals("served, not the stub image", -1,
                shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertEquals("护肤管家", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("早晚补水的正确顺序", "美白精华怎么选", "油痘肌的清洁要点"),
                texts(list, R.id.row_title).subList(0, 3));
        assertEquals("洁面、爽肤水、精华、乳液一步不落", texts(list, R.id.row_subtitle).get(0));
        // Rows that are neither headers nor footers number 11, one more than the ten articles.
        assertEquals(10 + 1, list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount());
        assertEquals(Arrays.asList("夏季防晒全攻略"), texts(list, R.id.tvSlideTitle));
        ViewGroup dots = (ViewGroup) list.findViewById(R.id.layout_circle_images);
        // Three dots and three pager pages, one per ad, although the list shows only one slide
        // title.
        assertEquals(3, dots.getChildCount());
        ViewPager pager = (ViewPager) list.findViewById(R.id.image_slide_page);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void pullDownReloadsFirstPageAndPullUpAppendsNext() throws Exception {
        MainListActivity main = launch();
        ListView list = articleList(main);
        // The pull-to-refresh view is the list's grandparent, and the drags are applied to it.
        PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) list.getParent().getParent();
        // The loop runs the same check twice, reloading first by a downward drag and then by
        // tapping the home row.
        for (Runnable reload : new Runnable[] {() -> drag(ptr, 160, 300, 0, 600),
                () -> tap(menuList(main), 0)}) {
            // Dragging upward 600 from y 900 pulls up, appending the next page: 10 rows become 20,
            // the last being 晒后修复.
            drag(ptr, 160, 900, 0, -600);
            awaitRefresh(ptr);
            assertEquals(20, texts(list, R.id.row_title).size());
            assertEquals("晒后修复", texts(list, R.id.row_title).get(19));

            reload.run();
            awaitRefresh(ptr);
            assertEquals(10, texts(list, R.id.row_title).size());
            assertEquals("早晚补水的正确顺序", texts(list, R.id.row_title).get(0));
        }

        // A pull-up begun before going offline still completes, and the list reaches 20 rows.
        drag(ptr, 160, 900, 0, -600);
        goOffline();
        awaitRefresh(ptr);
        assertEquals(20, texts(list, R.id.row_title).size());
        // An offline pull-down shows the no-network toast, stops refreshing and keeps all 20 rows.
        drag(ptr, 160, 300, 0, 600);
        idle(100);
        assertEquals("无法连接到网络，请检查您的网络配置！", ShadowToast.getTextOfLatestToast());
        assertFalse(ptr.isRefreshing());
        assertEquals(20, texts(list, R.id.row_title).size());
    }

    /** A served entry, named by its number, without the key given, if any. */
    private String entry(int n, String without, String... keysAndValues) throws Exception {
        JSONObject entry = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys and values alternate, and # in each value becomes n; for example article(3,
            // null) gives articleId 3, strTitle 文章3 and the page/article/3 address.
            entry.put(keysAndValues[i], keysAndValues[i + 1].replace("#", String.valueOf(n)));
        }
        entry.remove(without);
        return entry.toString();
    }

    private String article(int n, String without) throws Exception {
        return entry(n, without, "articleId", "#", "strTitle", "文章#", "strSubTitle", "副标题#",
                "strSmallImageUrl", address("img/placeholder.png"), "strArticlePageUrl", address("page/article/#"));
    }

    private String ad(int n, String without) throws Exception {
        return entry(n, without, "topadId", "#", "strAd", "广告#", "strTargetUrl", address("page/ad/#"),
                "strImageUrl", address("img/placeholder.png"));
    }

    @Test
    public void servedEntriesMissingAKeyAreLeftOutWhole() throws Exception {
        // Article 1 lacks strSubTitle and article 2 lacks strArticlePageUrl, so only article 3 is
        // shown.
        String articles = "[" + article(1, "strSubTitle") + "," + article(2, "strArticlePageUrl") + ","
                + article(3, null) + "]";
        answer("GetMainPage", articles);
        // The same array serves the subject titles, so the subject list also shows only 文章3.
        answer("GetSubjectTitles", articles);
        // Ad 1 lacks strTargetUrl, so the slide starts at ad 2.
        answer("GetTopAd", "[" + ad(1, "strTargetUrl") + "," + ad(2, null) + "," + ad(3, null) + ","
                + ad(4, null) + "]");
        // Subject 1 has no name and is left out of the menu.
        answer("GetAllSubject", "[{\"subjectId\":1},{\"subjectId\":2,\"strSubjectName\":\"美白淡斑\"},"
                + "{\"subjectId\":3,\"strSubjectName\":\"控油祛痘\"}]");
        MainListActivity main = launch();
        ListView list = articleList(main);
        assertEquals(Arrays.asList("文章3"), texts(list, R.id.row_title));
        tap(list, 2);
        assertEquals(address("page/article/3"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        assertEquals(Arrays.asList("广告2"), texts(list, R.id.tvSlideTitle));
        list.findViewById(R.id.image).performClick();
        assertEquals(address("page/ad/2"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        ListView menu = menuList(main);
        assertEquals(Arrays.asList("首页", "美白淡斑", "控油祛痘", "我的收藏"), texts(menu, R.id.textView_item));
        tap(menu, 1);
        assertEquals(Arrays.asList("文章3"), texts(list, R.id.row_title));
        // Row 1 of the subject list opens its first article, one header row in, where the home
        // list needs row 2.
        tap(list, 1);
        assertEquals(address("page/article/3"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void rowAndSlideTapsOpenTheirPagesAndSwipeMovesTitleAndDots() {
        MainListActivity main = launch();
        ListView list = articleList(main);
        // Row 3 opens the second article, because the home list has two rows ahead of its first
        // article.
        tap(list, 3);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(HufuActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(address("page/article/2"), article.getStringExtra("url"));
        assertEquals("2", article.getStringExtra("id"));
        assertEquals("美白精华怎么选", article.getStringExtra("title"));

        ViewPager pager = (ViewPager) list.findViewById(R.id.image_slide_page);
        ViewGroup dots = (ViewGroup) list.findViewById(R.id.layout_circle_images);
        ImageView firstDot = (ImageView) ((ViewGroup) dots.getChildAt(0)).getChildAt(0);
        ImageView secondDot = (ImageView) ((ViewGroup) dots.getChildAt(1)).getChildAt(0);
        assertEquals(R.drawable.dot_selected1, backgroundRes(firstDot));
        // Moving the pager to page 1 changes the slide title and moves the selected dot from the
        // first to the second.
        pager.setCurrentItem(1);
        idle(500);
        assertEquals("秋冬补水小窍门", ((TextView) list.findViewById(R.id.tvSlideTitle)).getText());
        assertEquals(R.drawable.dot_none1, backgroundRes(firstDot));
        assertEquals(R.drawable.dot_selected1, backgroundRes(secondDot));
        // Tapping row 1, the slide, opens the ad that the slide currently shows.
        tap(list, 1);
        assertEquals(address("page/ad/2"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // Clicking the image inside the pager opens the same ad, with its id and title as extras.
        pager.findViewById(R.id.image).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(address("page/ad/2"), ad.getStringExtra("url"));
        assertEquals("2", ad.getStringExtra("id"));
        assertEquals("秋冬补水小窍门", ad.getStringExtra("title"));
    }
}
