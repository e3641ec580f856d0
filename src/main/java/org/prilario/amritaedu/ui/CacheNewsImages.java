/*
 * Downloads the images named in a JSON array of news items and stores them in the app's cache
 * directory. doInBackground parses the array and, for each item, reads image.filename, fetches it
 * from HttpHandler.SITE_URL under /sites/default/files/, decodes it to a bitmap, and hands it to
 * saveToInternalStorage, which writes it as PNG under the same file name. The loop checks
 * isCancelled before each item, so cancel() stops it after the current download.
 */
package org.prilario.amritaedu.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.prilario.amritaedu.model.http.HttpHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheNewsImages extends AsyncTask<Void,Void,Void> {
    private Context mContext;
    String jsonStr;
    JSONArray jsonarray;

    public CacheNewsImages(Context context, String jsonString) {
        mContext = context;
        jsonStr = jsonString;
    }
    /**
     * Returns the cache directory path in every case, not the file path. The file is written only
     * when its canonical path lies inside the cache directory, so a name like "../x.png" is logged
     * and skipped. A name like "sub/x.png" passes the check but fails to open if sub does not
     * exist, and that exception is caught and printed.
     */
    public String saveToInternalStorage(Bitmap bitmapImage, String f_name) {

        ContextWrapper cw = new ContextWrapper(mContext);
        File directory = cw.getCacheDir();
        File mypath=new File(directory,f_name);

        try {
            String basePath = directory.getCanonicalPath();
            String targetPath = mypath.getCanonicalPath();
            // The separator is appended so that a sibling such as cache2/x.png does not pass
            // merely by sharing the cache prefix.
            if (!targetPath.startsWith(basePath + File.separator)) {
                Log.e("Image file", "Image name outside cache directory: " + f_name);
                return directory.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return directory.getAbsolutePath();
        }

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return directory.getAbsolutePath();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("value======",String.valueOf(isCancelled()));
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        if (jsonStr != null) {
            try {
                jsonarray = new JSONArray(jsonStr);
                for (int i=0;i<jsonarray.length()&&!(isCancelled());i++) {
                    // The JSONException catch sits outside the loop, so one item without image or
                    // filename ends the loop and skips all items after it.
                    JSONObject nodeObject = jsonarray.getJSONObject(i);
                    String imageName = nodeObject.getJSONObject("image").
                            getString("filename");
                    String image_url = HttpHandler.SITE_URL + "/sites/default/files/"+imageName;
                    try {
                        URL url = new URL(image_url);
                        InputStream in = url.openConnection().getInputStream();
                        Bitmap bmp = BitmapFactory.decodeStream(in);
                        in.close();
                        // An image that doesn't decode leaves no cache file, so the adapter
                        // loads it from the site.
                        if (bmp != null)
                            saveToInternalStorage(bmp, imageName);
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                    Log.e("imageName-------->",imageName+"  "+i+isCancelled());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Json file", "Couldn't get json from server..");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
