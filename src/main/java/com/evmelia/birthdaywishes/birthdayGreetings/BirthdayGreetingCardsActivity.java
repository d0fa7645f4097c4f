/*
 * Shows the greeting cards of one category in a swipeable pager and lets the user send the visible
 * card to a messaging or social app, the system share sheet, local storage or an editor. onCreate
 * reads the category name and id from the launching intent, wires the buttons and, when a network
 * is connected, calls loadGreetingCards. The Volley response of that call fills greetingList and
 * builds a CustomPagerAdapter over that same list. Each action button first shows an interstitial
 * through adMob, then runs DownloadsImage for the current page. That task saves the card image in
 * the storage folder, reports a download count for newly saved files through requestDownloadCount,
 * and on the main thread hands the saved path to the matching share method or to the editing
 * screen.
 */
package com.evmelia.birthdaywishes.birthdayGreetings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evmelia.birthdaywishes.MainActivity;
import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.other.MyApps;
import com.evmelia.birthdaywishes.other.adMob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Use this activity is used to show the selected greetings in viewPager pattern.
 */
public class BirthdayGreetingCardsActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used once there, to log which category was opened.
     */
    private FirebaseAnalytics analytics;
    private ViewPager viewPager;
    private LinearLayout shareLayout;
    private RelativeLayout popUpLayout;
    private RelativeLayout noWifiLayout;
    private TextView progressText;
    private TextView titleView;
    /**
     * Overwritten in onCreate from the "cardName" intent extra; it becomes the screen title and
     * part of the analytics event name.
     */
    private String cardName = "father";
    /**
     * Category id sent as cat_id when loading cards; onCreate sets it from the "cardID" extra,
     * falling back to 1 when the extra is absent.
     */
    private int cardId = 1;
    private ImageView backButton;
    private ImageView whatsAppIcon;
    private ImageView facebookIcon;
    private ImageView instagramIcon;
    private ImageView shareIcon;
    private ImageView downloadIcon;
    private ImageView editIcon;
    /**
     * Rebuilt on every successful load, wrapping the list that greetingList points to at that
     * moment.
     */
    private CustomPagerAdapter pagerAdapter;
    /**
     * Null until a load with status "1" arrives. The adapter holds this same instance, so pager
     * page i is greetingList.get(i), which the click handlers rely on.
     */
    private ArrayList<GreetingListModel> greetingList;

    /**
     * @param id Get the Id of image for whom we want to count the download.
     */
    public void requestDownloadCount(final int id) {
        String url;
        // The base address comes from the greetings.cards.url system property, falling back to a
        // built-in base, and the download endpoint path is appended.
        url = System.getProperty("greetings.cards.url", "https://greetings-api.example/") + "BirthdayGreetingCards/service/download/formate/json/";
        // The reply is only parsed, and neither its status nor a network error changes any state,
        // so the count report is fire-and-forget.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    status.equalsIgnoreCase("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Basic authentication: the user:password pair is Base64-encoded with NO_WRAP so
                // that no line break ends up inside the header value.
                String creds = "API_USER:API_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(creds.getBytes(),
                        Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley sends these as form fields of the POST body, with the image id under the
                // key audio_id.
                params.put("audio_id", String.valueOf(id));
                return params;
            }

        };
        // Each attempt waits up to 20000 ms, and Volley's default retry count and backoff
        // multiplier apply.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Handed to the queue exposed by MyApps under the tag json_obj_req, so the listeners run
        // later on the main thread.
        MyApps.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    /**
     * Use for getting greeting card images they respective thumb nails and description.
     */
    public void loadGreetingCards() {
        // The overlay is shown before the request. Every outcome hides it again: status "1",
        // another status, a parse error or a network error.
        popUpLayout.setVisibility(View.VISIBLE);
        progressText.setText("Loading...");
        final String url = System.getProperty("greetings.cards.url", "https://greetings-api.example/") + "BirthdayGreetingCards/service/GreetingCards/formate/json/";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    // Only status "1", compared without case, builds the list. Any other status
                    // keeps the previous pager content and greetingList unchanged.
                    if (status.equalsIgnoreCase("1")) {
                        greetingList = new ArrayList<>();
                        JSONArray dataList = json.getJSONArray("data");
                        // Every entry must have Id, Name and Thumbnail. A missing key throws
                        // JSONException and aborts the loop, so greetingList keeps the entries
                        // parsed so far but no adapter is set.
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject data = dataList.getJSONObject(i);
                            int id = data.getInt("Id");
                            String name = data.getString("Name");
                            String thumbnail = data.getString("Thumbnail");
                            greetingList.add(new GreetingListModel(id, name, thumbnail));
                        }
                        // The order is randomized on each load. Because the adapter receives this
                        // exact list, the pager's page index still matches greetingList.
                        Collections.shuffle(greetingList);
                        pagerAdapter = new CustomPagerAdapter(BirthdayGreetingCardsActivity.this, greetingList);
                        viewPager.setAdapter(pagerAdapter);
                    }

                    popUpLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    popUpLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                popUpLayout.setVisibility(View.GONE);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String creds = "API_USER:API_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(creds.getBytes(),
                        Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Read when Volley builds the body, so it uses whatever cardId holds at send time.
                params.put("cat_id", String.valueOf(cardId));
                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApps.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    /**
     * @return true if network is available otherwise false  .
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns false both when there is no active network and when the active one is not
        // connected.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * @param path Get the path of File which has to share.
     * Shares the image on Facebook; if Facebook is not installed a toast is shown.
     */
    public void shareToFacebook(String path) {
        // The file must lie in a folder covered by a FileProvider declared with the authority
        // "<package>.provider"; otherwise getUriForFile throws IllegalArgumentException, which
        // this method does not catch.
        File file = new File(path);

        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName()
                + ".provider", file);

        Intent shareImageIntent = new Intent();
        shareImageIntent.setAction(Intent.ACTION_SEND);
        // Restricting the intent to one fixed package skips the chooser. If that app is missing,
        // startActivity throws ActivityNotFoundException and the toast below is shown instead.
        shareImageIntent.setPackage("com.facebook.katana");
        shareImageIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareImageIntent.setType("image/jpeg");
        // The grant flags let the receiving app open the content URI, which is otherwise private
        // to this package.
        shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            startActivity(shareImageIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param path Get the path of File which has to share.
     * Shares the image on Instagram; if Instagram is not installed a toast is shown.
     */
    public void shareToInstagram(String path) {
        // Same steps as shareToFacebook, only with a different target package.
        File file = new File(path);

        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName()
                + ".provider", file);

        Intent shareImageIntent = new Intent();
        shareImageIntent.setAction(Intent.ACTION_SEND);
        shareImageIntent.setPackage("com.instagram.android");
        shareImageIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareImageIntent.setType("image/jpeg");
        shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            startActivity(shareImageIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Instagram doesn't installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param path Get the path of File which has to share.
     * Shares the image to the app chosen by the user.
     */
    public void shareGeneric(String path) {
        // Unlike the single-app share methods, everything here is inside one try, so a provider or
        // start failure is only logged.
        try {
            File file = new File(path);
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName()
                    + ".provider", file);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            // The caption carries the app name and a store page address built from this package
            // name.
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "Create By " + getResources().getString(R.string.app_name) + "\n" + ":" + "https://play.google.com/store/apps/details?id=" + getPackageName());

            sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            Intent chooser = Intent.createChooser(sharingIntent, "Share");
            // The permission flags are put on the chooser intent, not on sharingIntent.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param path Get the path of File which has to share.
     * Shares the image to WhatsApp.
     */
    public void shareToWhatsApp(String path) {
        // Same URI and grant steps as the other single-app shares. The target package is fixed,
        // and a missing app ends in the toast.
        File file = new File(path);

        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName()
                + ".provider", file);
        Intent shareImageIntent = new Intent();
        shareImageIntent.setAction(Intent.ACTION_SEND);
        shareImageIntent.setPackage("com.whatsapp");
        // The caption puts the app name between asterisks, followed by the store page address of
        // this package.
        shareImageIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "Create By *" + getResources().getString(R.string.app_name) + "*" + "\n" + ":" + "https://play.google.com/store/apps/details?id=" + getPackageName());

        shareImageIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

        shareImageIntent.setType("image/jpeg");
        shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            startActivity(shareImageIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "WhatsApp" + " doesn't installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on every onResume, so the container is cleared before MyApps loads a banner into it.
     * Otherwise the banners would pile up.
     */
    public void loadAdBanner() {
        LinearLayout adBanner = (LinearLayout) findViewById(R.id.adBanner);
        adBanner.removeAllViews();
        ((MyApps) getApplicationContext()).loadBannerAd(this, adBanner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greetings_viewpager);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // A missing "cardName" extra yields null, which then goes into the title and the event
        // name.
        cardName = getIntent().getStringExtra("cardName");
        cardId = getIntent().getIntExtra("cardID", 1);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // The event is named after the card category, the same text the title shows.
        analytics.logEvent("Greeting_Click_" + cardName, bundle);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(cardName);

        viewPager = (ViewPager) findViewById(R.id.vwList);
        popUpLayout = (RelativeLayout) findViewById(R.id.llPopUp);
        progressText = (TextView) findViewById(R.id.txtProgress);
        noWifiLayout = (RelativeLayout) findViewById(R.id.llNoWifi);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);

        backButton = (ImageView) findViewById(R.id.img_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity is the only thing the back icon does.
                finish();
            }
        });
        whatsAppIcon = (ImageView) findViewById(R.id.imgWhatsApp);
        facebookIcon = (ImageView) findViewById(R.id.imgFacebook);
        instagramIcon = (ImageView) findViewById(R.id.imgInstagram);
        shareIcon = (ImageView) findViewById(R.id.imgShare);
        downloadIcon = (ImageView) findViewById(R.id.imgDownload);
        editIcon = (ImageView) findViewById(R.id.imgEdit);
        // The card is picked when the interstitial finishes, not at tap time, so it is whichever
        // page is current then. Before a load succeeds, greetingList is null or empty, the lookup
        // throws, and the catch below makes the tap do nothing.
        whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adMob.getInstance().showInterstitial(BirthdayGreetingCardsActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        try {
                            int id = greetingList.get(viewPager.getCurrentItem()).id;
                            String url = greetingList.get(viewPager.getCurrentItem()).thumbnail;
                            // Only the last path segment of the thumbnail URL names the saved
                            // file. For example ".../cards/rose.jpg" becomes "rose.jpg", so cards
                            // whose URLs end alike share one file.
                            File file = new File(url);
                            String name = file.getName();
                            // The target string "whatsApp" makes onPostExecute call
                            // shareToWhatsApp once the image is saved.
                            new DownloadsImage(url, name, "whatsApp", id).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adMob.getInstance().showInterstitial(BirthdayGreetingCardsActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        try {
                            int id = greetingList.get(viewPager.getCurrentItem()).id;
                            String url = greetingList.get(viewPager.getCurrentItem()).thumbnail;
                            File file = new File(url);
                            String name = file.getName();
                            // The target "facebook" routes the saved file to shareToFacebook.
                            new DownloadsImage(url, name, "facebook", id).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adMob.getInstance().showInterstitial(BirthdayGreetingCardsActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        try {
                            int id = greetingList.get(viewPager.getCurrentItem()).id;
                            String url = greetingList.get(viewPager.getCurrentItem()).thumbnail;
                            File file = new File(url);
                            String name = file.getName();
                            // The target "instagram" routes the saved file to shareToInstagram.
                            new DownloadsImage(url, name, "instagram", id).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adMob.getInstance().showInterstitial(BirthdayGreetingCardsActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        try {
                            int id = greetingList.get(viewPager.getCurrentItem()).id;
                            String url = greetingList.get(viewPager.getCurrentItem()).thumbnail;
                            File file = new File(url);
                            String name = file.getName();
                            // The target "share" opens the system chooser through shareGeneric.
                            new DownloadsImage(url, name, "share", id).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adMob.getInstance().showInterstitial(BirthdayGreetingCardsActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        try {
                            int id = greetingList.get(viewPager.getCurrentItem()).id;
                            String url = greetingList.get(viewPager.getCurrentItem()).thumbnail;
                            File file = new File(url);
                            String name = file.getName();
                            // The target "download" only saves the file, then shows a toast with
                            // the folder.
                            new DownloadsImage(url, name, "download", id).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adMob.getInstance().showInterstitial(BirthdayGreetingCardsActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        try {
                            int id = greetingList.get(viewPager.getCurrentItem()).id;
                            String url = greetingList.get(viewPager.getCurrentItem()).thumbnail;
                            File file = new File(url);
                            String name = file.getName();
                            // "edit" matches none of the named targets, so onPostExecute's final
                            // branch opens the editing screen.
                            new DownloadsImage(url, name, "edit", id).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Checked once at creation. Without a network the pager and share bar are hidden and the
        // no-wifi layout is shown, with no retry from this class.
        if (isNetworkAvailable(BirthdayGreetingCardsActivity.this)) {
            loadGreetingCards();
        } else {
            viewPager.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            noWifiLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the banner each time the activity comes back to the front.
        loadAdBanner();
    }

    /**
     * Runs in three steps. onPreExecute shows the overlay on the main thread, doInBackground
     * fetches and saves the image off the main thread, and onPostExecute hides the overlay and
     * acts on shareTarget back on the main thread.
     */
    class DownloadsImage extends AsyncTask<String, String, String> {

        String url;
        String fileName;
        /**
         * One of "whatsApp", "facebook", "instagram", "share", "download" or "edit", as set by the
         * click handlers.
         */
        String shareTarget;
        /**
         * Card id passed to requestDownloadCount when the file is newly written.
         */
        int id;

        public DownloadsImage(String url, String fileName, String target, int id) {
            this.url = url;
            this.fileName = fileName;
            this.shareTarget = target;
            this.id = id;
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null when the fetch fails or decodeStream cannot decode the data. compress
            // then throws, and the catch below deletes the file.
            Bitmap bitmap = null;
            URL imageUrl = null;
            try {
                imageUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // try-with-resources closes the connection stream right after decoding, even if
                // decoding fails.
                try (InputStream in = imageUrl.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // mkdirs also creates missing parent folders; its result is not checked.
            File directory = new File(MainActivity.getStorageFolder());
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(directory, fileName);
            // An existing file is reused as it is. It is neither rewritten nor counted again, so a
            // card is counted only when its file is first written.
            if (!file.exists()) {
                requestDownloadCount(id);
                FileOutputStream out = null;
                try {
                    // If the file cannot be opened, out stays null, the compress call below
                    // throws, and the same catch handles it.
                    out = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // The format follows the file name: PNG for ".png", JPEG at quality 100 otherwise.
                    bitmap.compress(fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                    // Flushing and closing before the media scan ensures the scanner sees the
                    // complete file.
                    out.flush();
                    out.close();
                    // The scan makes the new file visible to gallery apps; the completion callback
                    // does nothing.
                    MediaScannerConnection.scanFile(BirthdayGreetingCardsActivity.this, new String[]{file.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write (for example a failed download) leaves no partial file that a
                    // later tap would reuse.
                    try {
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                    // Deleted after closing, so the delete is not blocked by an open stream.
                    file.delete();
                }
            }
            // Returns the absolute path in every case; onPostExecute receives it on the main
            // thread.
            return file.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // The overlay shown in onPreExecute is hidden before any share or navigation starts.
            popUpLayout.setVisibility(View.GONE);
            // Targets are matched without case. Anything unmatched, which here means "edit", falls
            // to the final branch.
            if (shareTarget.equalsIgnoreCase("whatsApp")) {
                shareToWhatsApp(path);
            } else if (shareTarget.equalsIgnoreCase("facebook")) {
                shareToFacebook(path);
            } else if (shareTarget.equalsIgnoreCase("instagram")) {
                shareToInstagram(path);
            } else if (shareTarget.equalsIgnoreCase("share")) {
                shareGeneric(path);
            } else if (shareTarget.equalsIgnoreCase("download")) {
                // The toast text is fixed and does not use the saved path.
                Toast.makeText(getApplicationContext(), "Image Path : Pictures/BirthdayWishes/", Toast.LENGTH_LONG).show();
            } else {
                // The editor receives the saved path under "Cards", 0 under "Edit" and the ratio
                // text "9:16".
                Intent intent = new Intent(BirthdayGreetingCardsActivity.this, Editing.class);
                intent.putExtra("Edit", 0);
                intent.putExtra("Cards", path);
                intent.putExtra("Ratio", "9:16");
                startActivity(intent);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the loading overlay from loadGreetingCards, now with a download message.
            popUpLayout.setVisibility(View.VISIBLE);
            progressText.setText("Downloading...");
        }
    }

    /**
     * Pager Adapter use to binding images on viewPager.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        /**
         * Used as the Glide context and to obtain the inflater.
         */
        BirthdayGreetingCardsActivity activity;
        LayoutInflater inflater;
        /**
         * The same instance as the activity's greetingList, so the page count and the click
         * lookups agree.
         */
        ArrayList<GreetingListModel> greetings;

        public CustomPagerAdapter(BirthdayGreetingCardsActivity activity, ArrayList<GreetingListModel> greetings) {
            this.greetings = greetings;
            this.activity = activity;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Equals the number of cards in the last successful load.
            return greetings.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Relies on the root of greeting_pager_item being a LinearLayout; any other root would
            // throw ClassCastException here. The comparison is by identity with the object
            // returned from instantiateItem.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with attachToRoot false and then added explicitly below, so the returned
            // view serves as both the page and its key object.
            View itemView = inflater.inflate(R.layout.greeting_pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imgCard);
            final ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.pbProgress);

            // Each page loads the card's thumbnail URL, the same URL the action buttons download
            // and save.
            final RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(activity)
                    .load(greetings.get(position).thumbnail);
            thumbnailRequest.thumbnail(0.05f);
            thumbnailRequest.into(imageView);
            // The view must be added to the container before returning, because ViewPager only
            // lays out children it holds.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page view lets ViewPager drop pages that scroll out of its kept range.
            container.removeView((LinearLayout) object);
        }
    }

}
