/*
 * Decodes one image file into an ImageView and hands sharing to MyCreationActivity's static helper
 * with the same path. The back button only finishes this screen.
 */
package com.evmelia.birthdaywishes;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the image saved by an editor or picked in My Creations (the "imagePath" extra, a file path)
 * with a share button (as MyCreationActivity shares) and a back button.
 */
public class SaveActivity extends AppCompatActivity {
    /**
     * Kept as a field so the share click, which runs later, uses the path read in onCreate.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // BitmapFactory.decodeFile returns null for a path it cannot decode, and a null bitmap
        // leaves the image view empty.
        imagePath = getIntent().getStringExtra("imagePath");
        ((ImageView) findViewById(R.id.iv_save_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.iv_save_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_save_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCreationActivity.shareImage(SaveActivity.this, imagePath);
            }
        });
    }
}
