/*
 * Shows the bundled contacts HTML page from app assets in a WebView. Text decodes as UTF-8 by
 * default, and a dimension resource sets the minimum font size.
 */
package org.prilario.amritaedu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.prilario.amritaedu.R;

public class ContactsFragment extends Fragment {

    /**
     * The framework rebuilds fragments through this public no-argument constructor.
     */
    public ContactsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_international, container, false);
        String url = "file:///android_asset/www/Description/others/contacts.html";

        // Reuses the international layout, reading only its web_view.
        WebView descWView = rootView.findViewById(R.id.web_view);
        descWView.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = descWView.getSettings();
        // The dimension arrives density-scaled and is truncated to an int, e.g. 18.9 becomes 18.
        float fontSize = getResources().getDimension(R.dimen.webbody);
        webSettings.setMinimumFontSize((int) fontSize);
        descWView.loadUrl(url);

        return rootView;
    }

}
