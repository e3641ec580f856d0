/*
 * Fetches the news feed in a background task, falls back to a cached copy, parses it into News
 * items, passes them to the host activity and shows them in a ViewPager. onCreateView starts
 * GetNews unless this retained instance already has one running. GetNews saves each network
 * response to a cache file, reads that file when the request returns null, fills Newslist and
 * calls the host's getNewsList from the worker thread. onPostExecute sets the pager adapter,
 * starts image caching for network data and adds a page listener that logs analytics and stores
 * the title read in Firebase. The host must implement OnNewsListListener and be a HomeActivity.
 */
package org.prilario.amritaedu.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.prilario.amritaedu.R;
import org.prilario.amritaedu.model.http.HttpHandler;
import org.prilario.amritaedu.ui.CacheNewsImages;
import org.prilario.amritaedu.ui.News;
import org.prilario.amritaedu.ui.TaskListener;
import org.prilario.amritaedu.ui.activity.HomeActivity;
import org.prilario.amritaedu.ui.adapter.CustomPagerAdapter;
import org.prilario.amritaedu.ui.firebase_db.NewsRead;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements TaskListener {

    private ProgressDialog pDialog;
    /**
     * Log lines carry the activity's class name, not this fragment's.
     */
    private String TAG = HomeActivity.class.getSimpleName();

    // URL to get news JSON
    private static String url = HttpHandler.SITE_URL + "/campus_api/v1/news_android.jsonp";
    private JSONArray jsonarray;
    private String jsonStr;
    ArrayList<News> Newslist;
    private Context context;
    OnNewsListListener mCallback;
    /**
     * Page count given to the adapter, copied from Newslist's size after parsing.
     */
    int sizeofarray;
    ViewPager viewPager;
    /**
     * Decides in onPostExecute whether images are cached, which happens only for a feed fresh from
     * the network.
     */
    boolean fromNetwork = false;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Defines an interface that the parent activity must implement in order to allow for our
     * fragment to pass data to it when it needs to be processed.
     */
    public interface OnNewsListListener {
        /**
         * Called from the worker thread once the whole feed parsed; it receives the fragment's own
         * list reference.
         */
        void getNewsList(ArrayList<News> newsList);
    }

    public FirebaseAnalytics getFbAnalytics() {
        return mFirebaseAnalytics;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Try to instantiate the interface invocation from the parent activity.
        try {
            // The host activity is checked here, at attach time, so a host without the interface
            // fails at once with a clear message.
            mCallback = (OnNewsListListener) activity;
        } catch (ClassCastException e) {

            // The parent activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnNewsListListener");
        }
    }

    // Firebase setup
    final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
    /**
     * push() makes a unique key on the device without writing anything; it is taken once per
     * fragment instance, and setRetainInstance keeps it across rotations, so all reads of this
     * instance group under one key.
     */
    final String userId = mDatabase.push().getKey();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("onSaveInstanceState",progressBarIsShowing+"");
        // The flag is true only between GetNews' onPreExecute and onPostExecute.
        outState.putBoolean("dataGotFromServer", progressBarIsShowing);
    }

    /**
     * Guards onCreateView against starting a second fetch while one is still running.
     */
    boolean progressBarIsShowing = false;

    /**
     * Changed only by the TaskListener callbacks; onActivityCreated uses it to show a dialog in
     * the new activity.
     */
    private boolean isTaskRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, its fields and a running GetNews survive configuration changes; only the
        // view is rebuilt, so onCreateView runs again.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isTaskRunning) {
            // The earlier dialog belonged to the destroyed activity, so a new one is shown for the
            // current activity.
            pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait a moment!");
        }

    }

    @Override
    public void onTaskStarted() {
        isTaskRunning = true;
        pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait a moment!");
    }

    @Override
    public void onTaskFinished(String result) {
        if (pDialog != null)
            pDialog.dismiss();
        isTaskRunning = false;
    }

    @Override
    public void onDetach() {
        // Dismissed before detaching so the dialog's window does not outlive its activity.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDetach();
    }

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public NewsFragment() {

    }

    // override onCreateView Method.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        viewPager = rootView.findViewById(R.id.viewpager);
        // GetNews uses this context for its dialog, the cache directory and the adapter.
        context = getActivity();
        // Each view creation starts from an empty list and a new fetch, unless this retained
        // instance's fetch is still running: it fills the list and this view's pager when it ends.
        if (!progressBarIsShowing) {
            Newslist = new ArrayList<>();
            new GetNews(this).execute();
        }

        return rootView;
    }

    /**
     * Works on the outer fragment's fields; its three methods run in the order onPreExecute,
     * doInBackground (worker thread), onPostExecute.
     */
    private class GetNews extends AsyncTask<Void, Void, Void> {

        private final TaskListener listener;

        public GetNews(TaskListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Set before the work starts, so a view recreated mid-fetch will not launch another
            // GetNews.
            progressBarIsShowing = true;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            try {
                // Lives in the cache directory, which the system may clear, leaving the offline
                // fallback with nothing to read.
                File jsonFile=new File(context.getCacheDir(),"cached_news");
                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(url);
                if (jsonStr != null) {
                    // Images are cached in onPostExecute only for a feed from the network.
                    fromNetwork = true;
                    // Each network response overwrites the cached file, written as UTF-8.
                    FileOutputStream outStream = new FileOutputStream(jsonFile);
                    Writer w= new OutputStreamWriter(outStream, "UTF-8");
                    try {
                        w.write(jsonStr);
                    } finally {
                        w.close();
                    }
                } else {
                    fromNetwork = false;
                    if(jsonFile.exists()){
                        //retrieve as byte
                        FileInputStream fInStream = new FileInputStream( jsonFile );
                        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
                        int ii;
                        // Reads the whole file into memory one byte at a time.
                        while( (ii=fInStream.read()) != -1 )
                            byteOutStream.write( ii );
                        fInStream.close();
                        byteOutStream.flush();
                        byteOutStream.close();
                        byte[] retrievedStringData = byteOutStream.toByteArray();
                        // Decoded with the platform default charset, which on Android is UTF-8,
                        // matching how the file was written.
                        jsonStr=new String(retrievedStringData);
                        //returns retrieved cached data
                    }

                }
            } catch (Exception e) {
                // Any I/O failure is only logged; jsonStr keeps whatever value it held, possibly
                // one from an earlier run of this retained instance.
                Log.e("error", e + "");
            }

            if (jsonStr != null) {
                jsonarray = null;
                try {
                    // Expects a top-level array of objects with title, link, body and
                    // image.filename. A missing key throws and ends the loop: if the second of
                    // three items lacks "image", Newslist keeps one item and getNewsList is not
                    // called.
                    jsonarray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        News news = new News();
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        JSONObject jsonimage = jsonobject.getJSONObject("image");
                        news.setTitle(jsonobject.getString("title"));
                        news.setURL(jsonobject.getString("link"));
                        news.setBody(jsonobject.getString("body"));
                        news.setImage(jsonimage.getString("filename"));
                        // Appends to the list that onCreateView reset before starting this fetch.
                        Newslist.add(news);
                    }
                    // Calling the method to send News list to the ParentActivity.
                    mCallback.getNewsList(Newslist);

                } catch (final JSONException e) {

                    e.printStackTrace();
                }

            } else {
                Log.e(TAG, "Couldn't get json from server...");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            progressBarIsShowing = false;
            // An empty or unparsed feed gives 0, so the pager shows no pages.
            sizeofarray = Newslist.size();
            // viewPager is reassigned in each onCreateView, so after a rotation mid-fetch the
            // adapter lands in the current view's pager.
            viewPager.setAdapter(new CustomPagerAdapter(context, sizeofarray, Newslist,jsonStr));
            if(fromNetwork) {
                // The thread pool lets image caching run alongside other AsyncTasks instead of
                // waiting on the serial default executor.
                new CacheNewsImages(context, jsonStr).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {

                    // jsonStr is parsed again on each selection and indexed by page position; the
                    // positions match the array because Newslist was built from it in order.
                    if (jsonStr != null) {
                        jsonarray = null;
                        ((HomeActivity) getActivity()).currPage = position;
                        try {

                            jsonarray = new JSONArray(jsonStr);
                            JSONObject jsonobject = jsonarray.getJSONObject(position);
                            // Send the event to Firebase Analytics.
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "News_Read" + ": " + jsonobject.getString("title"));
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, jsonobject.getString("title"));
                            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                            // Log a custom event with the news title.
                            Bundle params = new Bundle();

                            // This local shadows the field of the same name inside this block.
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            // The user property holds only the latest title read; each selection
                            // overwrites it.
                            mFirebaseAnalytics.setUserProperty("Title", jsonobject.getString("title"));
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, "News Read: " + jsonobject.getString("title"));
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, jsonobject.getString("title"));
                            mFirebaseAnalytics.logEvent("News_Title_Read", params);

                            Log.e("Title", jsonobject.getString("title"));

                            // Record the read under this reader's key, a new key per read.
                            NewsRead newsRead = new NewsRead();
                            newsRead.setNewsTitle(jsonobject.getString("title"));
                            // Writes under root/userId/newKey, so reading two pages adds two
                            // children under the same userId, each holding the newsRead field.
                            mDatabase.child(userId).push().setValue(newsRead);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "Couldn't get json from server...");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });

        }

    }


    }
