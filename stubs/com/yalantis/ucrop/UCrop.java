/*
 * Stand-in for Yalantis uCrop's UCrop (com.yalantis:ucrop). The only uCrop served from Maven
 * Central (2.2.0) is built on the pre-AndroidX support library and can't load beside AndroidX
 * (UCrop.of(...).start(this) throws NoClassDefFoundError), so this small replacement keeps the
 * members the card editor calls: it builds the intent for UCropActivity (source and destination
 * URIs plus the options) and reads the output URI or the error from the screen's result.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /** Crops source into destination (the crop is written there as PNG). */
    public static UCrop of(Uri source, Uri destination) {
        // uCrop itself defaults to JPEG unless the options set another format, while here the crop
        // is always PNG, as UCropActivity writes it.
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        cropIntent.putExtras(options.getOptionBundle());
        return this;
    }

    /** Opens the crop screen; its result comes back to activity with request code 69. */
    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /** The URI the cropped image was written to, from a RESULT_OK result. */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Why the crop failed, from a RESULT_ERROR result. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** The crop screen's settings, kept in a Bundle that travels in the intent. */
    public static class Options {
        /**
         * Only these two settings are kept, while uCrop's Options has many more, such as aspect
         * ratio, compression format and quality.
         */
        public static final String EXTRA_TOOL_BAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
        public static final String EXTRA_FREE_STYLE_CROP = "com.yalantis.ucrop.FreeStyleCrop";

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled);
        }
    }
}
