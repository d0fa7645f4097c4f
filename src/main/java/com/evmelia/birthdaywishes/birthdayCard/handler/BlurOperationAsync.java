/*
 * Blurs a bitmap off the UI thread and shows the result in an ImageView, keeping a non-cancelable
 * progress dialog up while it runs. AsyncTask calls onPreExecute on the UI thread to show the
 * dialog, then doInBackground on a worker thread, which swaps the stored bitmap for a GPUImage
 * Gaussian-blurred copy. Finally onPostExecute runs back on the UI thread to dismiss the dialog
 * and display that bitmap, which is the only state passed between the steps.
 */
package com.evmelia.birthdaywishes.birthdayCard.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.adapters.FilterAdjusterGPU;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class BlurOperationAsync extends AsyncTask<String, Void, String>
{

    Activity activity;
    Bitmap bitmap;
    ImageView imageView;
    private ProgressDialog progressDialog;

    public BlurOperationAsync(Activity activity, Bitmap bitmap, ImageView imageView)
    {
        this.activity = activity;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    /**
     * Returns the copy GPUImage renders with the blur filter applied. The strength comes from
     * passing 300 to FilterAdjusterGPU. A NullPointerException yields null, which leaves the image
     * view unchanged.
     */
    private Bitmap applyBlur(Activity activity,Bitmap bitmap)
    {
        try {
            GPUImage gpuImage = new GPUImage(activity);
            GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
            gpuImage.setFilter(blurFilter);
            new FilterAdjusterGPU(blurFilter).adjust(300);
            gpuImage.requestRender();
            return gpuImage.getBitmapWithFilterApplied(bitmap);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected String doInBackground(String... strings)
    {
        // The String arguments and the returned "yes" are not used; the result travels through the
        // bitmap field instead.
        this.bitmap = this.applyBlur(this.activity,this.bitmap);
        return "yes";
    }

    @Override
    protected void onPostExecute(String string)
    {
        // The dialog is dismissed before the null check, so it closes even when blurring produced
        // nothing.
        progressDialog.dismiss();

        if(this.bitmap != null)
            this.imageView.setImageBitmap(this.bitmap);
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
