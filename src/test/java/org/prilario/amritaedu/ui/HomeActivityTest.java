/*
 * The stub server starts once for the class, and launch builds a fresh HomeActivity before each
 * test. choose clicks a drawer row, lets the main looper commit the fragment transaction and
 * returns whatever now fills content_frame. The tests cover the drawer's labels and icons, the
 * screen that each row opens, and the bundled HTML file that each web screen loads.
 */
package org.prilario.amritaedu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilario.amritaedu.AppHost;
import org.prilario.amritaedu.R;
import org.prilario.amritaedu.ui.activity.HomeActivity;
import org.prilario.amritaedu.ui.drawer.DrawerMenu;
import org.prilario.amritaedu.ui.fragment.AboutUsFragment;
import org.prilario.amritaedu.ui.fragment.Admission;
import org.prilario.amritaedu.ui.fragment.ContactsFragment;
import org.prilario.amritaedu.ui.fragment.InternationalFragment;
import org.prilario.amritaedu.ui.fragment.NewsFragment;
import org.prilario.amritaedu.ui.fragment.RankingFragment;
import org.prilario.amritaedu.ui.fragment.ResearchFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The index into this array is the drawer row, so the order must match DrawerMenu's rows;
     * Admission is last, at row 6.
     */
    private static final Class<?>[] SCREENS = {NewsFragment.class, ResearchFragment.class, RankingFragment.class,
            InternationalFragment.class, AboutUsFragment.class, ContactsFragment.class, Admission.class};

    private HomeActivity activity;
    private ListView drawer;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.start(AppHost.TEST_SITE);
    }

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drawer = activity.findViewById(R.id.left_drawer);
    }

    private Fragment choose(int item) {
        // The click goes through the list's OnItemClickListener, which runs selectItem and closes
        // the drawer.
        drawer.performItemClick(drawer.getChildAt(item), item, item);
        // Idling runs the pending fragment transaction, so findFragmentById returns the new screen
        // and not the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void startShowsDrawerAndNews() {
        assertEquals(DrawerMenu.MENU_STRING_RES_ARRAY.length, drawer.getAdapter().getCount());
        for (int i = 0; i < DrawerMenu.MENU_STRING_RES_ARRAY.length; i++) {
            TextView item = (TextView) drawer.getAdapter().getView(i, null, drawer);
            assertEquals(activity.getString(DrawerMenu.MENU_STRING_RES_ARRAY[i]), item.getText().toString());
            // Only row 0 should carry its selected icon after launch, because onCreate selects
            // NEWS and this test treats NEWS as the first row.
            int icon = i == 0 ? DrawerMenu.MENU_ICON_RES_SEL[i] : DrawerMenu.MENU_ICON_RES[i];
            // getCreatedFromResId gives the resource the drawable was built from, so the check
            // works on resource ids, not on pixels.
            assertEquals(icon, shadowOf(item.getCompoundDrawables()[0]).getCreatedFromResId());
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsFragment);
    }

    @Test
    public void drawerShowsEachScreen() {
        // Walking from row 6 back to row 0 makes every click move the check to a new row,
        // including the final click on News, which launch had checked already.
        for (int i = SCREENS.length - 1; i >= 0; i--) {
            assertEquals(SCREENS[i], choose(i).getClass());
            // The row is rebuilt after the click, so its icon reflects the checked position that
            // selectItem just set.
            TextView item = (TextView) drawer.getAdapter().getView(i, null, drawer);
            assertEquals(DrawerMenu.MENU_ICON_RES_SEL[i], shadowOf(item.getCompoundDrawables()[0]).getCreatedFromResId());
        }
    }

    @Test
    public void pagesLoadTheirBundledFiles() throws Exception {
        // Slot 0 stands for News, which has no bundled page, so the loop starts at 1. Admission is
        // not listed, so rows 1 to 5 are the web screens.
        String[] pages = {null, "research.html", "ranking.html", "international.html",
                "others/about_us.html", "others/contacts.html"};
        for (int i = 1; i < pages.length; i++) {
            String url = shadowOf((android.webkit.WebView) choose(i).getView().findViewById(R.id.web_view)).getLastLoadedUrl();
            assertEquals("file:///android_asset/www/Description/" + pages[i], url);
            // open throws if the asset is missing, so the URL must also name a file that ships in
            // the assets.
            activity.getAssets().open("www/Description/" + pages[i]).close();
        }
    }
}
