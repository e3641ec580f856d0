/*
 * Supplies the ViewPager pages for the news feed, one page per News item, each built from the row
 * layout with the item's title and body rendered from HTML and its picture. The page count is the
 * size passed to the constructor, and each page is looked up in the list by its position. Picasso
 * loads the picture from a cached file when one exists and otherwise from the site's files path.
 * Tapping a title opens the item's link with a VIEW intent.
 */
package org.prilario.amritaedu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.prilario.amritaedu.R;
import org.prilario.amritaedu.model.ModelObject;
import org.prilario.amritaedu.model.data.DataHandler;
import org.prilario.amritaedu.model.http.HttpHandler;
import org.prilario.amritaedu.ui.News;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    ArrayList<News> Newslist;
    String image_url;
    /**
     * Returned by getCount; NewsFragment passes the list's size, and instantiateItem indexes the
     * list by position, so this value must not exceed the list length.
     */
    int size;
    File file, file1;
    String jsonStr;
    StringBuffer buffer, buffer1;
    DataHandler handler;
    String link;

    public CustomPagerAdapter(Context context, int arraysize, ArrayList<News> newslist,String jsonString) {
        mContext = context;
        this.size = arraysize;
        this.Newslist = newslist;
        this.jsonStr=jsonString;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // The feed may hold more items than there are ModelObject constants, so they repeat.
        ModelObject object=ModelObject.values()[position % ModelObject.values().length];
        // The page is inflated without attaching it, then added to the container by hand, and the
        // same layout is returned as the page key that isViewFromObject and destroyItem rely on.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.row, collection, false);
        collection.addView(layout);
        TextView tvtitle = layout.findViewById(R.id.tvtitle);
        TextView tvbody = layout.findViewById(R.id.tvbody);
        ImageView im = layout.findViewById(R.id.NewsImage);
        im.setScaleType(ImageView.ScaleType.FIT_XY);


        tvtitle.setText(Html.fromHtml(Newslist.get(position).getTitle()));

        tvtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets startActivity work even when the stored context is not an
                // activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Specify the URL to open.
                i.setData(Uri.parse("https://www.university.example"+Newslist.get(position).getURL()));
                mContext.startActivity(i);

            }
        });

        tvbody.setText(Html.fromHtml(Newslist.get(position).getBody()));
        // Built from the item's image filename, e.g. "a.jpg" gives SITE_URL +
        // "/sites/default/files/a.jpg"; it is used only when no cached copy exists.
        image_url = HttpHandler.SITE_URL + "/sites/default/files/" + Newslist.get(position).getImage();
        // A cached copy is looked up under the same filename in the app cache directory, so pages
        // can still show pictures without a network.
        File f = new File(mContext.getCacheDir(), Newslist.get(position).getImage());
        if (f.exists()){

            Log.e("imgQ", f + " exist");
            Picasso.with(mContext)
                    .load(f)
                    .placeholder(R.drawable.placeholder)
                    .into(im);


        }

        else {
            Log.e("imgQ", image_url + " not exist");
            Picasso.with(mContext)
                    .load(image_url)
                    .placeholder(R.drawable.placeholder)
                    .into(im);
        }



        // The layout itself is the key object for this page.
        return layout;
    }



    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the layout that instantiateItem added for this position.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the ModelObject constant at the same index, resolved as a string
        // resource.
        ModelObject customPagerEnum = ModelObject.values()[position];
        return mContext.getString(customPagerEnum.getTitleResId());
    }


}
