package org.prilario.amritaedu;

import static org.prilario.amritaedu.AppHost.texts;
import static org.prilario.amritaedu.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilario.amritaedu.fcm.MyFirebaseInstanceIDService;
import org.prilario.amritaedu.ui.activity.HomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * Starts the app as its host would: `mvn -q -Dtest=StartApp test`. The site is stubs/site, or the
 * folder that -Dsite names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = AppHost.start(Paths.get(System.getProperty("site", "stubs/site")));
        System.out.println("Site and push server: " + server.url());

        // Firebase's part at first launch: the token is refreshed.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && !server.registrations.isEmpty());

        System.out.println("Drawer: " + texts(activity.findViewById(R.id.left_drawer), new ArrayList<>()));
        // The pager holds the pages next to the current one: move through all of them.
        Set<String> news = new LinkedHashSet<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            news.addAll(texts(pager, new ArrayList<>()));
        }
        for (String text : news)
            System.out.println("News: " + text.trim());
        System.out.println("Push server received: " + server.registrations);
    }
}
