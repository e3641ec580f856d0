/*
 * Holds one read news title; NewsFragment stores these in Firebase.
 */
package org.prilario.amritaedu.ui.firebase_db;

public class NewsRead {
    public  String newsRead;

    public void setNewsTitle(String title) {
        this.newsRead = title;
    }

}
