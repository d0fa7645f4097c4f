/*
 * Gallery of saved card images. Each onResume clears the static createdImages list, refills it
 * from the folder MainActivity.getStorageFolder returns, and binds a new two-column grid adapter
 * to it. The adapter reports clicks through OnrvgalleyItemClick with an index into createdImages.
 * onImageClick shows an interstitial and then opens SaveActivity with that path. onShare sends the
 * file through a FileProvider uri. onDelete asks for confirmation before deleting the file and its
 * list entry.
 */
package com.evmelia.birthdaywishes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.other.MyApps;
import com.evmelia.birthdaywishes.other.adMob;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity implements MycreationAdapter.OnrvgalleyItemClick {
    /**
     * Static, so it outlives this activity instance; onResume clears and refills it before each
     * new adapter is bound.
     */
    public static ArrayList<String> createdImages = new ArrayList<>();
    ImageView backButton;
    MycreationAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Walks the listFiles array from its last element to its first, so entries come out in the
     * reverse of that array's order. Files of 1024 bytes or less are logged and skipped. Other
     * files are kept when their path contains ".jpg", ".png" or ".jpeg" anywhere. For example, a
     * 500-byte a.png is skipped and a 20 KB b.jpeg is added.
     */
    private void loadImages(File folder) {
        File file;

        String path = null;
        File[] files = folder.listFiles();
        // listFiles returns null when the folder cannot be listed, for example when it is missing
        // or is not a directory.
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                path = files[i].toString();
                file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");

                } else if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                    createdImages.add(path);
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }

    }

    public void showAdBanner() {
        LinearLayout adBanner = (LinearLayout) findViewById(R.id.adBanner);
        adBanner.removeAllViews();
        ((MyApps) getApplicationContext()).loadBannerAd(this, adBanner);
    }

    @Override
    public void onShare(int index) {
        shareImage(this, createdImages.get(index));
    }

    /** Shares a saved card image; SaveActivity's share button shares through it too. */
    static void shareImage(Activity activity, String path) {
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() +".provider", new File(path));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
         String shareText = activity.getResources().getString(R.string.app_name) + " Create By :https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/jpeg");
        // Lets the receiving app read the content uri placed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Share Image in Some Problems", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onImageClick(final int position) {
        adMob.getInstance().showInterstitial(this, new adMob.MyCallback() {
            @Override
            public void onFinished() {
                Intent intent = new Intent(MyCreationActivity.this.getApplicationContext(), SaveActivity.class);
                // For a plain file path, Uri.parse followed by toString gives back the same
                // string.
                intent.putExtra("imagePath", Uri.parse(MyCreationActivity.createdImages.get(position)).toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCreationActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAdBanner();
        // Clearing first keeps repeated resumes from adding the same files twice.
        createdImages.clear();
        File file = new File(MainActivity.getStorageFolder());
        if (!file.exists()) {
            file.mkdirs();
        }
        loadImages(file);

        recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // A new adapter is built on every resume, over the same static list instance.
        adapter = new MycreationAdapter(this, this, createdImages);
        recyclerView.setAdapter(adapter);

        // This second call replaces the banner requested at the top of onResume, because
        // showAdBanner empties the container first.
        showAdBanner();
    }

    @Override
    public void onDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCreationActivity.this);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list entry is removed whether or not delete succeeds, and the next onResume
                // rescan shows what is actually on disk.
                File fdelete = new File(MyCreationActivity.createdImages.get(position));
                if (fdelete.exists()) {
                    fdelete.delete();
                }
                MyCreationActivity.createdImages.remove(position);
                // A full refresh, because removing an entry shifts the index of every later item.
                adapter.notifyDataSetChanged();
                if (MyCreationActivity.createdImages.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
