package com.evmelia.birthdaywishes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows the image saved by an editor or picked in My Creations (the "imagePath" extra, a file path)
 * with a share button (as MyCreationActivity shares) and a back button.
 */
public class SaveActivity extends AppCompatActivity {
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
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
                Uri imageUri = FileProvider.getUriForFile(SaveActivity.this, getPackageName() + ".provider", new File(imagePath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By :https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/jpeg");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SaveActivity.this, "Share Image in Some Problems", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
