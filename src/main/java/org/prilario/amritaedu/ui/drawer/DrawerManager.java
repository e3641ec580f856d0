/*
 * Swaps the content fragment shown in one container according to the drawer item chosen.
 * getInstance builds a manager holding a FragmentManager and the id of the container it fills.
 * setFragment maps each DrawerMenu item to a newly created fragment and replaces whatever occupies
 * that container in one committed transaction. Fragments are recreated on every call, so a page's
 * state is not kept when the user switches back to it.
 */
package org.prilario.amritaedu.ui.drawer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.prilario.amritaedu.ui.fragment.AboutUsFragment;
import org.prilario.amritaedu.ui.fragment.Admission;
import org.prilario.amritaedu.ui.fragment.ContactsFragment;
import org.prilario.amritaedu.ui.fragment.InternationalFragment;
import org.prilario.amritaedu.ui.fragment.NewsFragment;
import org.prilario.amritaedu.ui.fragment.RankingFragment;
import org.prilario.amritaedu.ui.fragment.ResearchFragment;

public class DrawerManager {
    public enum EventMode {
        Program, Social, Speakers, Favorites, Location, About
    }

    private FragmentManager fragmentManager;
    private int fragmentHolderId;
    private EventMode currentEventMode;
    private String jsonStr_events;
    String webData;

    /**
     * Each call builds a separate manager; no instance is cached.
     */
    public static DrawerManager getInstance(FragmentManager theFragmentManager, int theMainFragmentId) {
        return new DrawerManager(theFragmentManager, theMainFragmentId);
    }

    private DrawerManager(FragmentManager theFragmentManager, int theMainFragmentId) {
        fragmentManager = theFragmentManager;
        fragmentHolderId = theMainFragmentId;
    }

    public void setFragment(DrawerMenu.DrawerItem mode) {
        Fragment fragment;
        // The tag stays null, so the fragments are added untagged and cannot be found later with
        // findFragmentByTag.
        String tag = null;

        switch (mode) {

            case NEWS:
                fragment = new NewsFragment();
                break;
            case RANKING:
                fragment = new RankingFragment();
                break;

            case RESEARCH:
                fragment = new ResearchFragment();
                break;

            case ABOUT_US:
                fragment = new AboutUsFragment();
                break;

            case CONTACTS:
                fragment = new ContactsFragment();
                break;

            case INTERNATIONAL:
                fragment = new InternationalFragment();
                break;

            case ADMISSION:
                fragment = new Admission();
                break;

            // Every DrawerItem constant has its own case, so this branch runs only if a constant
            // is added without one.
            default:
                fragment = new RankingFragment();
                break;

        }

        // replace removes any fragment in the container first. Without addToBackStack, Back does
        // not return to the previous page, and commit runs the change later, not at once.
        fragmentManager.beginTransaction().replace(fragmentHolderId, fragment, tag).commit();
    }
}
