/*
 * Shows the bundled backgrounds in a grid whose column count follows the list width, and turns a
 * tapped item into the editor's background bitmap. onCreateView builds a BackGroundAdapter over
 * AppConstants.backgrounds and sets up the grid. A global-layout listener then recomputes the
 * column count whenever layout runs. On a tap, the callback decodes either a bundled resource or a
 * file and resizes it to the background view's current size. It stores the result in
 * AppConstants.backgroundBitmap and tells the host activity through GetSnapListener with code 101.
 */
package com.evmelia.birthdaywishes.birthdayCard.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.birthdayCard.adapters.BackGroundAdapter;
import com.evmelia.birthdaywishes.birthdayCard.listener.GetSnapListener;
import com.evmelia.birthdaywishes.birthdayCard.listener.OnClickCallback;
import com.evmelia.birthdaywishes.birthdayCard.utility.AppConstants;
import com.evmelia.birthdaywishes.birthdayCard.utility.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class MainBGFragmentS extends Fragment {
    RecyclerView recyclerView;
    int count;
    private GridLayoutManager layoutManager;
    BackGroundAdapter adapter;
    GetSnapListener listener;
    private int category;
    private int spanCount;
    /**
     * Static, so every instance shares it; it holds the array set by the most recent onCreateView.
     */
    public static int[] backgroundResIds;
    float screenWidth, screenHeight;
    /**
     * pageNumber is stored under the "orientation" key, while onCreateView reads only "category".
     */
    public static MainBGFragmentS newInstance(int pageNumber, int category) {
        MainBGFragmentS fragment = new MainBGFragmentS();
        Bundle arguments = new Bundle();
        arguments.putInt("orientation", pageNumber);
        arguments.putInt("category", category);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Built in an instance initializer; the lambda reads recyclerView only when it fires, and that
     * happens after onCreateView has assigned the view and registered the listener.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    {
        globalLayoutListener = () -> {
            // Integer division of the list width by the item size: a 1080 px list with 300 px
            // items gives 3 columns, and a 1000 px list also gives 3.
            int newSpanCount = recyclerView.getWidth() /
                    recyclerView.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.details_image_size);
            updateSpanCount(newSpanCount);
        };
    }

    private void setupRecyclerView() {
        // The grid starts at 3 columns; the layout listener replaces this once the list has a
        // measured width.
        layoutManager = new GridLayoutManager(this.getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The listener fires on every layout pass of this view tree, not just the first.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    private void updateSpanCount(int newSpanCount) {
        // Layout passes are frequent, so the grid is changed and rebound only when the count
        // differs; spanCount starts at 0, so the first computed count is applied unless it is also
        // 0.
        if (this.spanCount != newSpanCount) {
            layoutManager.setSpanCount(newSpanCount);
            this.spanCount = newSpanCount;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // Get a reference to the RootView from the fragment_mains layout file
        View rootView = inflater.inflate(R.layout.fragment_mains, container, false);

        // Find the RecyclerView from the reference to the root view
        recyclerView = rootView.findViewById(R.id.overlay_artwork);
        // The object from getActivity() must implement GetSnapListener, or this cast throws
        // ClassCastException.
        listener = (GetSnapListener) getActivity();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The click callback overwrites these display sizes before it reads them.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        backgroundResIds = AppConstants.backgrounds;
        count = backgroundResIds.length;
        // Create a BackGroundAdapter and hand in the list of backgrounds and the current context
        adapter = new BackGroundAdapter(getActivity(), AppConstants.backgrounds, count, category,
                getResources().getDimensionPixelSize(R.dimen.details_image_size),
                getResources().getDimensionPixelSize(R.dimen.details_image_padding));
        // Call the method that creates the grid
        setupRecyclerView();

        adapter.setOnClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onResult(ArrayList<String> list, Integer position, String imagePath, Activity activity) {
                try {
                    Bitmap bitmap;
                    // The literal string "null", not a null reference, selects the bundled
                    // resource at index position. Any other value is read as a file path.
                    if (imagePath.equals("null")) {
                        bitmap = BitmapFactory.decodeResource(getResources(), backgroundResIds[position]);
                    } else {
                        bitmap = BitmapFactory.decodeFile(new File(imagePath).getPath());
                    }
                    // The bitmap is sized to the background view at tap time rather than to the
                    // display, and resizeBitmap receives the height first, then the width.
                    screenWidth = Editing.backgroundImageView.getWidth();
                    screenHeight = Editing.backgroundImageView.getHeight();
                    AppConstants.backgroundBitmap = ImageUtils.resizeBitmap(bitmap, (int) screenHeight, (int) screenWidth);

                    // Reached only when decoding and resizing finish without an exception; a
                    // failure prints its stack trace, and the tap then has no further effect.
                    listener.onSnap(position, 101, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

}
