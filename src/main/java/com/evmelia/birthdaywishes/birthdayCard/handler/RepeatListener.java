/*
 * Turns a press-and-hold into repeated clicks. On touch-down it shows the given image view and
 * fires the click listener at once, then after initialDelay fires it every repeatInterval until
 * the finger lifts or the gesture is cancelled, when the image view is hidden again. For example,
 * with initialDelay 400 and repeatInterval 100, holding for 650 ms gives clicks at 0, 400, 500 and
 * 600 ms.
 */
package com.evmelia.birthdaywishes.birthdayCard.handler;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class RepeatListener
        implements View.OnTouchListener {

    private int initialDelay;
    private final int repeatInterval;
    private final View.OnClickListener clickListener;

    private Handler handler;

    private View pressedView;
    private ImageView imageView;

    public RepeatListener(int initialDelay, int repeatInterval, ImageView imageView, View.OnClickListener clickListener) {

        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // the repeat runnable runs on that thread, normally the UI thread.
        this.handler = new Handler();
        
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialDelay < 0 || repeatInterval < 0)
            throw new IllegalArgumentException("negative interval");
        
        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
        this.imageView = imageView;        
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Only a GONE view is shown here; one set INVISIBLE stays hidden.
                if(imageView.getVisibility() == View.GONE)
                {
                    imageView.setVisibility(View.VISIBLE);
                }


                // Clearing any pending repeat first keeps a second down from starting a second
                // schedule alongside the first.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                pressedView = view;
                pressedView.setPressed(true);

                clickListener.onClick(view);

                // Returning true claims the gesture so the matching up or cancel events are
                // delivered to this listener.
                return true;

            case MotionEvent.ACTION_UP:
                // falls through: an ended press is cleaned up like a cancelled one
            case MotionEvent.ACTION_CANCEL:
            {
                imageView.setVisibility(View.GONE);
                handler.removeCallbacks(repeatRunnable);
                pressedView.setPressed(false);
                pressedView = null;
                return true;
            }
        }

        return false;
    }

    private Runnable repeatRunnable = new Runnable() {
        public void run() {
            // The runnable reschedules itself before clicking, and the loop stops only when up or
            // cancel removes it from the handler.
            handler.postDelayed(repeatRunnable, repeatInterval);
            clickListener.onClick(pressedView);
        }
    };
}
