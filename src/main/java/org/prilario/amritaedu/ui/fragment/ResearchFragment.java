/*
 * Shows the bundled research HTML page from app assets in a WebView. Text decodes as UTF-8 by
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

public class ResearchFragment extends Fragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public ResearchFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_research, container, false);
        String url = "file:///android_asset/www/Description/research.html";

        WebView descWView = rootView.findViewById(R.id.web_view);
        descWView.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = descWView.getSettings();
        float fontSize = getResources().getDimension(R.dimen.webbody);
        // The float dimension is density-scaled, and the cast keeps only its whole part, e.g. 17.2
        // becomes 17.
        webSettings.setMinimumFontSize((int) fontSize);
        descWView.loadUrl(url);

        return rootView;
    }

}
