/*
 * Exercises the news screen's two tabs, personal messages and notifications, against notices held
 * by the stub server, plus the detail page and web viewer they open. The message test loads a
 * first page of ten, scrolls to the end for the rest, opens a detail and clears unread state from
 * the top-bar menu. The notification test follows one item to its link and another to its detail.
 * The last test checks the viewer loads a URL directly but loads other text as HTML data.
 */
package com.renrelix.flashshare.vip;

import static com.renrelix.flashshare.vip.VipTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.mine.NewsActivity;
import com.renrelix.flashshare.activity.mine.NewsDetailsActivity;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** News (personal messages and notifications), their details and the web page viewer. */
public class NewsTest extends AppTest {

    @Test
    public void messagesPageOpenAndAreAllRead() {
        JSONObject user = login("1", "5550111");
        String id = user.getString("id");
        // Twelve notices are more than the first page of ten, so paging can be seen.
        for (int i = 1; i <= 12; i++) server.addNotice(id, "Title " + i, "Text " + i);
        NewsActivity news = open(NewsActivity.class);
        RecyclerView list = messages(news, 0);
        // The newest notice, "Title 12", is on the first page.
        waitFor(() -> shown(list).contains("Title 12"));
        assertEquals(10, list.getAdapter().getItemCount());
        later(1000); // the pull-to-refresh header settles
        list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
        idle();
        // Reporting the scroll as idle at the end starts loading the next page, growing the list
        // to 12.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        idle();
        // Child 0 is the refresh header, so child 1 is the newest notice.
        click(list.getChildAt(1));
        Intent detail = nextStarted(news);
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getStringExtra("type"));
        // The click alone, before the detail screen opens, must change the notice's server state
        // to "1".
        waitFor(() -> post(user.getString("token"), "x/notice/detail", "id", detail.getStringExtra("id"))
                .getJSONObject("data").getString("unread").equals("1"));
        NewsDetailsActivity page = open(NewsDetailsActivity.class, detail);
        waitFor(() -> textOf(page, R.id.tv_title).equals("Title 12"));
        assertEquals("Text 12", textOf(page, R.id.tv_content));

        click(news, R.id.txt_right_bar);
        // The top bar opens a dialog whose item clears the user's unread flag on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_right_dialog).performClick();
        waitFor(() -> !server.userInfo(id).getBooleanValue("unreadNotice"));
    }

    @Test
    public void notificationsOpenTheirLinkOrTheirDetail() {
        login("1", "5550112");
        NewsActivity news = open(NewsActivity.class);
        ((ViewPager) news.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Tab 1 holds the server's notifications, which include a welcome notice.
        RecyclerView list = messages(news, 1);
        waitFor(() -> shown(list).contains("Welcome"));
        // The notifications tab hides the top-bar menu.
        assertEquals(View.GONE, news.findViewById(R.id.txt_right_bar).getVisibility());
        // Child 1 carries a link and opens the web viewer; child 2 opens its detail with type "1".
        click(list.getChildAt(1));
        Intent web = nextStarted(news);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor.example/membership/", web.getStringExtra("url"));
        click(list.getChildAt(2));
        Intent detail = nextStarted(news);
        assertEquals("1", detail.getStringExtra("type"));
        NewsDetailsActivity page = open(NewsDetailsActivity.class, detail);
        waitFor(() -> textOf(page, R.id.tv_title).equals("Welcome"));
        assertEquals("Power banks are now available in five shops.", textOf(page, R.id.tv_content));
    }

    @Test
    public void webViewerLoadsAUrlOrRawHtml() {
        // A URL on the stub server, loaded as is.
        String url = server.getRootUrl() + "img/a.png";
        WebViewActivity page = open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url));
        // The viewer adds its WebView as the first child of framelayout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.framelayout)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String html = "<p>Rules</p>";
        page = open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", html).putExtra("title", "Rules"));
        // Text that is not a URL is loaded as HTML data with a base URL instead.
        web = (WebView) ((ViewGroup) page.findViewById(R.id.framelayout)).getChildAt(0);
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    private RecyclerView messages(NewsActivity news, int tab) {
        // Letting pending work run first ensures the tab's fragment has its view.
        idle();
        // Fragments are taken by tab index; the list is wrapped, so its inner RecyclerView is
        // returned.
        GifXRecyclerView list = news.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
        return list.getXRecyclerView();
    }
}
