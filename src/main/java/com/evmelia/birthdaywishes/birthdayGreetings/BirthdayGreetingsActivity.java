/*
 * Shows greeting card categories in a two-column grid, fetched from a remote JSON service.
 * onCreate wires the views, then either calls loadGreetings when a network is active or hides the
 * grid and shows the no-connection layout. loadGreetings shows the loading popup and posts an
 * authenticated Volley request. On a status of 1 it builds GreetingListModel entries from the data
 * array and sets a fresh BirthdayGreetingsAdapter, and every outcome hides the popup again:
 * success, a parse failure or a network error. onResume reloads the banner ad each time the screen
 * comes back.
 */
package com.evmelia.birthdaywishes.birthdayGreetings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.other.MyApps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BirthdayGreetingsActivity extends AppCompatActivity {

    RecyclerView greetingList;
    ImageView backButton;
    TextView titleView;
    /**
     * Rebuilt from scratch on each successful response, so categories from an earlier load are
     * dropped.
     */
    ArrayList<GreetingListModel> greetings;
    RelativeLayout popUpLayout;
    RelativeLayout noWifiLayout;



    public void loadGreetings() {
        //show progress of loading data
        popUpLayout.setVisibility(View.VISIBLE);
        // The base address comes from the greetings.api.url system property, or the built-in
        // default when it is unset. The service path is appended directly, so the base must end
        // with a slash.
        String urlString=System.getProperty("greetings.api.url", "https://api.greetings.example/")+"BirthdayGreetingCards/service/GreetingCategory/formate/json/";


        // Tag under which the request is handed to the MyApps request queue.
        final String tag_json_obj = "json_obj_req";
        StringRequest request = new StringRequest(Request.Method.POST,
                urlString, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Parsing json object response
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    // Only a status of "1", in any case, fills the list. Any other value leaves
                    // the grid as it was and only hides the popup.
                    if(status.equalsIgnoreCase("1"))
                    {
                        //get base url for images
                        String baseUrl=jObject.getString("imagePath");

                        greetings=new ArrayList<>();
                        // A missing or mistyped field in any entry throws, so no adapter is set at
                        // all. The catch below still hides the popup.
                        JSONArray jArray = jObject.getJSONArray("data");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject categoryObject = jArray.getJSONObject(i);

                            int catID = categoryObject.getInt("cat_id");
                            String category = categoryObject.getString("category");
                            // Plain concatenation: an imagePath of "img/" and an icon of
                            // "cake.png" give "img/cake.png". No separator is added.
                            String iconUrl=baseUrl+categoryObject.getString("icon");

                            GreetingListModel greeting=new GreetingListModel(catID,category,iconUrl);
                            greetings.add(greeting);


                        }

                        //set data on recyclerview
                        RecyclerView.Adapter adapter = new BirthdayGreetingsAdapter(BirthdayGreetingsActivity.this, greetings);
                        // A new adapter is attached on every load, so the notify call below only
                        // refreshes this one.
                        greetingList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    //dismiss show progress
                    popUpLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Hidden here too, so a malformed response does not leave the loading popup on
                    // screen.
                    popUpLayout.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only hide the popup. No message is shown, and nothing
                // is retried beyond the retry policy below.
                popUpLayout.setVisibility(View.GONE);
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final String KEY_AUTH = "Authorization";

                // Basic authorization: the fixed user and password strings are joined by a colon
                // and Base64 encoded with NO_WRAP, so no newline ends up in the header value.
                String auth = "Basic "
                        + Base64.encodeToString(
                        ("API_USER" + ":" + "API_PASSWORD").getBytes(),
                        Base64.NO_WRAP);

                Map<String, String> headers = new HashMap<String, String>();
                headers.put(KEY_AUTH, auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // No form fields, so the POST is sent with an empty body.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };


        /* Add your Requests to the RequestQueue to execute */
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApps.getInstance().addToRequestQueue(request,
                tag_json_obj);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network. A connected network of any type counts,
        // not only Wi-Fi.
        return connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected();
    }

    public void loadAdBanner() {
        LinearLayout adBanner = findViewById(R.id.adBanner);
        // Clears the previous banner so repeated resumes do not stack ads in the container.
        adBanner.removeAllViews();
        // The cast requires the app's Application class to be MyApps.
        MyApps applicationContext = (MyApps) getApplicationContext();
        applicationContext.loadBannerAd(this, adBanner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_greeting_list);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

        titleView = findViewById(R.id.tvTitle);
        titleView.setText("Birthday Greeting Cards");

        //get reference to recyclerview of activity
        greetingList = findViewById(R.id.rv_songList);



        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);       //when recyclerview will be initialized then out set layout manager of recyclerview to grid of 2 columns and rows
        greetingList.setLayoutManager(gridLayoutManager);


        //popup layout with progressbar loading start
        popUpLayout = findViewById(R.id.llPopUp);
        //layout to show when no wifi
        noWifiLayout = findViewById(R.id.llNoWifi);

        backButton = findViewById(R.id.img_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //if network is available then set data on recycler view
        if(isNetworkAvailable(BirthdayGreetingsActivity.this)) {
            // Loading starts only once per creation. Without a network the screen stays on the
            // no-connection layout until the activity is recreated.
            loadGreetings();
        } else {
            //hide recyclerview
            greetingList.setVisibility(View.GONE);

            //show layout to notify that no wifi
            noWifiLayout.setVisibility(View.VISIBLE);
        }





    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAdBanner();
    }
}
