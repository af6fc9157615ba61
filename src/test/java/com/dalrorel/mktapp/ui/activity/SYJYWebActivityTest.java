package com.dalrorel.mktapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.dalrorel.mktapp.PlannerHarness;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.channel.NavigationUtils;
import app.config.AddressConfigManager;

/**
 * The planner's web page as its links open it (key "4": the id is the address; others: news/h5/id on the saved line),
 * on a load that fails: the error names the masked host, and every other line is tried before it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SYJYWebActivityTest {

    private ActivityController<SYJYWebActivity> page;
    private AddressConfigManager config;
    private JSONArray lines;
    private int saved;

    @After
    public void close() {
        // the page's destroy stops its load timer
        page.pause().stop().destroy();
        if (config != null) {
            config.baseUrls = lines;
            config.baseIndex = saved;
        }
    }

    @Test
    public void aFailedPageOnAShortHostShowsTheError() {
        SYJYWebActivity web = open("http://t.cn/news", "4");
        fail(web, "http://t.cn/news");
        assertTrue(web.errorText.getText().toString().endsWith("\n******.cn"));
    }

    @Test
    public void aFailedLineFallsBackToTheLinesBeforeTheSavedOne() throws Exception {
        // behind the stop: the address config is read under hidden names, so the lines are set here
        config = AddressConfigManager.getInstance();
        lines = config.baseUrls;
        saved = config.baseIndex;
        config.baseUrls = new JSONArray("[\"http://one.example/\",\"http://two.example/\",\"http://three.example/\"]");
        config.baseIndex = 1;
        SYJYWebActivity web = open("7", "3");
        fail(web, web.mNewsUrl);
        fail(web, web.mNewsUrl);
        assertEquals("http://one.example/news/h5/7", web.mNewsUrl);
    }

    private SYJYWebActivity open(String id, String key) {
        PlannerHarness.freshStart();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.openWeb(from, "News", id, key);
        page = Robolectric.buildActivity(SYJYWebActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        return page.get();
    }

    private static void fail(SYJYWebActivity web, String url) {
        web.new NewsWebViewClient().onReceivedError(web.mWebView, new WebResourceRequest() {
            public boolean isForMainFrame() {
                return true;
            }

            public Uri getUrl() {
                return Uri.parse(url);
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
    }
}
