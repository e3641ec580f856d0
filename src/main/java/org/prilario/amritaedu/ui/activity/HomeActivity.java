/*
 * Every drawer tap, and the first launch, goes through selectItem, which checks that row and has
 * DrawerManager put the matching DrawerItem's fragment into content_frame. The adapter's getView
 * reads the checked position to choose each row's icon, so the highlight follows whatever
 * selectItem last checked. NewsFragment hands the parsed feed to getNewsList through the
 * OnNewsListListener interface, and getNewsList stores it with DataHandler.
 */
package org.prilario.amritaedu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.prilario.amritaedu.R;
import org.prilario.amritaedu.model.data.DataHandler;
import org.prilario.amritaedu.ui.News;
import org.prilario.amritaedu.ui.drawer.DrawerManager;
import org.prilario.amritaedu.ui.drawer.DrawerMenu;
import org.prilario.amritaedu.ui.fragment.NewsFragment;

/**
 * The launcher: a navigation drawer over the content container, which shows News first.
 */
public class HomeActivity extends FragmentActivity implements NewsFragment.OnNewsListListener {

    /** The news page the reader has selected last. */
    public int currPage;

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        // A row's position indexes these labels, both icon arrays and DrawerItem.values(), so all
        // four must list the screens in the same order.
        String[] labels = new String[DrawerMenu.MENU_STRING_RES_ARRAY.length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = getString(DrawerMenu.MENU_STRING_RES_ARRAY[i]);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The checked row gets its selected icon and every other row its plain one: after
                // selectItem(2), row 2 shows MENU_ICON_RES_SEL[2] and row 0 shows
                // MENU_ICON_RES[0].
                int icon = position == drawerList.getCheckedItemPosition() ? DrawerMenu.MENU_ICON_RES_SEL[position] : DrawerMenu.MENU_ICON_RES[position];
                view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                return view;
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // After a recreation the fragment manager restores the content fragment from the saved
        // state, so News is selected only on a fresh start.
        if (savedInstanceState == null)
            selectItem(DrawerMenu.DrawerItem.NEWS.ordinal());
    }

    private void selectItem(int position) {
        // The row is checked before the swap because getView reads this checked position when it
        // picks the highlighted icon.
        drawerList.setItemChecked(position, true);
        DrawerManager.getInstance(getSupportFragmentManager(), R.id.content_frame)
                .setFragment(DrawerMenu.DrawerItem.values()[position]);
    }

    /**
     * Saves each news item in the News table. NewsFragment calls this off the UI thread.
     */
    @Override
    public void getNewsList(ArrayList<News> newsList) {
        DataHandler handler = new DataHandler(this).open();
        // Each item becomes one row holding image, title and body; the item's URL is not stored.
        for (News news : newsList)
            handler.insertData(news.getImage(), news.getTitle(), news.getBody());
    }
}
