/*
 * Defines the drawer entries as an enum plus parallel arrays, where index i of each array belongs
 * to the constant with ordinal i.
 */
package org.prilario.amritaedu.ui.drawer;

import org.prilario.amritaedu.R;

public class DrawerMenu {

    /**
     * Reordering constants means reordering all three arrays too, e.g. RANKING has ordinal 2 and
     * pairs with the third label and the trophy icons.
     */
    public static enum DrawerItem {NEWS,  RESEARCH,  RANKING, INTERNATIONAL,  ABOUT_US, CONTACTS, ADMISSION  }

    public static final int[] MENU_STRING_RES_ARRAY = {R.string.drawer_menu_item_news,R.string.text_research, R.string.drawer_menu_item_ranking,R.string.text_international_studies, R.string.drawer_menu_item_about, R.string.drawer_menu_item_contacts, R.string.drawer_menu_item_admission};
    public static final int[] MENU_ICON_RES = {R.drawable.menu_stem_news, R.drawable.menu_stem_research, R.drawable.menu_stem_trophy, R.drawable.menu_earth, R.drawable.menu_stem_info, R.drawable.menu_stem_contacts, R.drawable.menu_stem_student};
    public static final int[] MENU_ICON_RES_SEL = {R.drawable.menu_stem_news_selected, R.drawable.menu_stem_research_selected, R.drawable.menu_stem_trophiy_selected, R.drawable.menu_earth_selected, R.drawable.menu_stem_info_selected, R.drawable.menu_stem_contacts_selected,R.drawable.menu_stem_student_selected};


}
