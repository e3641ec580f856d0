/*
 * Each test writes a JSON feed to campus_api/v1/news_android.jsonp in the shared test site,
 * launches HomeActivity and waits for the ViewPager's adapter. Between them, the tests cover
 * paging, the cached_news file, the News table, image downloads into the cache folder, recreation
 * while the fetch is pending, long feeds, the offline fallback, a missing link, an image name that
 * climbs out of the folder, page-selection logging and the title link. The server and its site
 * folder are shared across tests, so each feed replaces the last one.
 */
package org.prilario.amritaedu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.prilario.amritaedu.AppHost.texts;
import static org.prilario.amritaedu.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilario.amritaedu.AppHost;
import org.prilario.amritaedu.R;
import org.prilario.amritaedu.ui.activity.HomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * The feed is a JSON array of two items, each with a title, a relative link, an HTML body and
     * image.filename.
     */
    private static final String FEED = "["
            + "{\"title\":\"Convocation\",\"link\":\"/news/convocation\",\"body\":\"<p>Degrees <b>awarded</b>.</p>\",\"image\":{\"filename\":\"convocation.png\"}},"
            + "{\"title\":\"Library opens\",\"link\":\"/news/library\",\"body\":\"<p>Open all day.</p>\",\"image\":{\"filename\":\"library.png\"}}]";

    private ViewPager pager;

    @BeforeClass
    public static void startServer() throws Exception {
        // The two images are copied into the site's files folder so their downloads succeed.
        Path files = Files.createDirectories(AppHost.TEST_SITE.resolve("sites/default/files"));
        for (String image : new String[]{"convocation.png", "library.png"})
            Files.copy(Paths.get("stubs/site/sites/default/files", image), files.resolve(image), StandardCopyOption.REPLACE_EXISTING);
        // outside.png sits one folder above files, so the image name ../outside.png resolves to a
        // real file on the server.
        Files.copy(files.resolve("library.png"), files.resolveSibling("outside.png"), StandardCopyOption.REPLACE_EXISTING);
        AppHost.start(AppHost.TEST_SITE);
    }

    /** Serves feed, starts the app and waits until the pager has its pages. */
    private HomeActivity launch(String feed) throws Exception {
        // The feed is written before setup, so the fetch that the activity starts reads this feed.
        return pages(serve(feed).setup());
    }

    private static ActivityController<HomeActivity> serve(String feed) throws Exception {
        Path path = Files.createDirectories(AppHost.TEST_SITE.resolve("campus_api/v1")).resolve("news_android.jsonp");
        Files.write(path, feed.getBytes(StandardCharsets.UTF_8));
        return Robolectric.buildActivity(HomeActivity.class);
    }

    private HomeActivity pages(ActivityController<HomeActivity> controller) throws Exception {
        HomeActivity activity = controller.get();
        pager = activity.findViewById(R.id.viewpager);
        // A non-null adapter means the feed has been fetched and parsed into pages.
        waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    /**
     * The texts are trimmed so that text rendered from HTML compares equal to plain strings.
     */
    private List<String> pageTexts() {
        List<String> texts = new ArrayList<>();
        for (String text : texts(pager, new ArrayList<>()))
            texts.add(text.trim());
        return texts;
    }

    @Test
    public void feedIsPagedCachedAndSaved() throws Exception {
        HomeActivity activity = launch(FEED);
        assertEquals(2, pager.getAdapter().getCount());
        // "Degrees awarded." is the body without its tags, so the page shows rendered HTML rather
        // than raw markup.
        assertTrue(pageTexts().containsAll(List.of("Convocation", "Degrees awarded.", "Library opens", "Open all day.")));
        File cache = activity.getCacheDir();
        // The cache file must hold the served text byte for byte.
        assertEquals(FEED, new String(Files.readAllBytes(new File(cache, "cached_news").toPath()), StandardCharsets.UTF_8));

        // The rows are read back from the AmritaUniversity database that getNewsList fills. They
        // must follow feed order and keep each body's raw HTML.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("AmritaUniversity").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT image, title, body FROM News", null)) {
            while (cursor.moveToNext())
                rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        db.close();
        assertEquals(List.of("convocation.png Convocation <p>Degrees <b>awarded</b>.</p>",
                "library.png Library opens <p>Open all day.</p>"), rows);

        // The images are saved under their feed file names in the cache folder, after the pages
        // have already appeared.
        waitFor(() -> new File(cache, "convocation.png").exists() && new File(cache, "library.png").exists());
    }

    @Test
    public void rotationWhileLoadingKeepsOneFetch() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are collected here instead of run, so the recreation happens while the fetch
        // is still pending. Running them afterwards must still give the recreated activity its two
        // pages.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<HomeActivity> controller = serve(FEED).setup().recreate();
        tasks.forEach(Runnable::run);
        pages(controller);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void feedLongerThanTheModelObjectsPagesToItsEnd() throws Exception {
        StringBuilder feed = new StringBuilder("[");
        // FEED.substring(1, FEED.indexOf("},{") + 1) is the whole first item, because indexOf
        // lands on the brace that closes it. The replace renames only the title, since the link
        // and the image name are lowercase, giving titles Item 1 to Item 25.
        for (int i = 1; i <= 25; i++)
            feed.append(i > 1 ? "," : "").append(FEED.substring(1, FEED.indexOf("},{") + 1).replace("Convocation", "Item " + i));
        launch(feed.append("]").toString());
        // Page 24 is the last of the 25, and the pager only holds pages next to the current one,
        // so "Item 25" shows only if every item was paged.
        pager.setCurrentItem(24);
        assertTrue(pageTexts().contains("Item 25"));
    }

    @Test
    public void offlineShowsCachedFeed() throws Exception {
        // The cached copy is written before launch. The server is stopped so the fetch fails, and
        // the "[]" feed below is never read.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached_news").toPath(), FEED.getBytes(StandardCharsets.UTF_8));
        int port = URI.create(AppHost.server.url()).getPort();
        AppHost.server.stop();
        try {
            launch("[]");
        } finally {
            // The server is restarted on the same port because the app's settings keep the old URL
            // for the later tests.
            AppHost.server = new StubServer(AppHost.TEST_SITE, port);
        }
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pageTexts().containsAll(List.of("Convocation", "Library opens")));
    }

    @Test
    public void itemWithoutLinkEndsTheFeed() throws Exception {
        // Dropping the second item's link leaves only one page.
        launch(FEED.replace("\"link\":\"/news/library\",", ""));
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pageTexts().contains("Convocation"));
    }

    @Test
    public void imageNameOutsideCacheIsNotWritten() throws Exception {
        File cache = launch(FEED.replace("convocation.png", "../outside.png")).getCacheDir();
        // The test waits for the second image so the downloads have run before it checks that
        // nothing was written above the cache folder.
        waitFor(() -> new File(cache, "library.png").exists());
        assertFalse(new File(cache.getParentFile(), "outside.png").exists());
    }

    @Test
    public void selectedPageIsReported() throws Exception {
        HomeActivity activity = launch(FEED);
        pager.setCurrentItem(1);
        // Selecting page 1 must set currPage and log the item's title to analytics and to the
        // database.
        assertEquals(1, activity.currPage);
        List<String> analytics = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            analytics.add(item.msg);
        assertTrue(analytics.containsAll(List.of("event select_content item_name=Library opens item_id=News_Read: Library opens",
                "user property Title=Library opens", "event News_Title_Read item_name=Library opens item_id=News Read: Library opens")));
        List<ShadowLog.LogItem> reads = ShadowLog.getLogsForTag("FirebaseDatabase");
        assertEquals(1, reads.size());
        // The single database line must be two push keys deep and carry only newsRead.
        assertTrue(reads.get(0).msg, reads.get(0).msg.matches("/-\\w+/-\\w+ = \\{newsRead=Library opens}"));
    }

    @Test
    public void titleOpensBrowser() throws Exception {
        HomeActivity activity = launch(FEED);
        // Only the pages near the current one exist as children, so the test searches them for the
        // title to click.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tvtitle);
            if ("Library opens".contentEquals(title.getText()))
                title.performClick();
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.university.example/news/library", intent.getDataString());
    }
}
