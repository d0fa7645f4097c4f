/*
 * Shows one category of bundled stickers in a four-column grid and passes a tapped sticker on to
 * the host activity. newInstance stores the category in the arguments. onCreateView uses it to
 * pick the sticker array and tag, build a StickerListAdapter and the grid, and install a click
 * callback. The callback maps the category to an action code and calls GetSnapListener.onSnap with
 * the item position and image path. Only categories 0 through 6 select an array and build an
 * adapter.
 */
package com.evmelia.birthdaywishes.birthdayCard.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.adapters.StickerListAdapter;
import com.evmelia.birthdaywishes.birthdayCard.listener.GetSnapListener;
import com.evmelia.birthdaywishes.birthdayCard.listener.OnClickCallback;
import com.evmelia.birthdaywishes.birthdayCard.utility.AppConstants;

import java.util.ArrayList;

public class MainStickerFragment extends Fragment {
    RecyclerView recyclerView;
    StickerListAdapter adapter;
    GetSnapListener listener;
    private int category;
    private String stickerTag;
    /**
     * Static, so all instances share it; it holds the array chosen by whichever instance last ran
     * onCreateView.
     */
    public static int[] stickerResIds;

    private void setupRecyclerView() {
        // The column count is fixed at 4 and does not follow the list width.
        recyclerView.setLayoutManager(new GridLayoutManager(
                getActivity(), 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public static MainStickerFragment newInstance(int pageNumber, int category) {
        MainStickerFragment fragment = new MainStickerFragment();
        Bundle arguments = new Bundle();
        // pageNumber is stored under the "orientation" key, while onCreateView reads only
        // "category".
        arguments.putInt("orientation", pageNumber);
        arguments.putInt("category", category);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // Get a reference to the RootView from the fragment_main_art layout file
        View rootView = inflater.inflate(R.layout.fragment_main_art, container, false);

        // Find the RecyclerView from the reference to the root view
        recyclerView = rootView.findViewById(R.id.overlay_artwork);
        // The object from getActivity() must implement GetSnapListener, or this cast throws
        // ClassCastException.
        listener = (GetSnapListener) getActivity();
        Bundle bundle = getArguments();
        // The category picks both the sticker array and the tag passed to the adapter, and each
        // case sets both before it builds the adapter.
        category = bundle.getInt("category");
        try {
            // Categories map in order to Birthday, Number, Emoji, Cake, Cap, Party and
            // Celebration; every case runs the same adapter and grid setup.
            switch (category) {
                case 0:
                    stickerResIds = AppConstants.birthdayStickers;
                    stickerTag = "sticker_Birthday";
                    adapter = new StickerListAdapter(getActivity(), stickerResIds, null, stickerTag, category);
                    setupRecyclerView();
                    break;
                case 1:
                    stickerResIds = AppConstants.numberStickers;
                    stickerTag = "sticker_Number";
                    adapter = new StickerListAdapter(getActivity(), stickerResIds, null, stickerTag, category);
                    setupRecyclerView();
                    break;
                case 2:
                    stickerResIds = AppConstants.emojiStickers;
                    stickerTag = "sticker_Emoji";
                    adapter = new StickerListAdapter(getActivity(), stickerResIds, null, stickerTag, category);
                    setupRecyclerView();
                    break;
                case 3:
                    stickerResIds = AppConstants.cakeStickers;
                    stickerTag = "sticker_Cake";
                    adapter = new StickerListAdapter(getActivity(), stickerResIds, null, stickerTag, category);
                    setupRecyclerView();
                    break;
                case 4:
                    stickerResIds = AppConstants.capStickers;
                    stickerTag = "sticker_Cap";
                    adapter = new StickerListAdapter(getActivity(), stickerResIds, null, stickerTag, category);
                    setupRecyclerView();
                    break;
                case 5:
                    stickerResIds = AppConstants.partyStickers;
                    stickerTag = "sticker_Party";
                    adapter = new StickerListAdapter(getActivity(), stickerResIds, null, stickerTag, category);
                    setupRecyclerView();
                    break;
                case 6:
                    stickerResIds = AppConstants.celebrationStickers;
                    stickerTag = "sticker_Celebration";
                    adapter = new StickerListAdapter(getActivity(), stickerResIds, null, stickerTag, category);
                    setupRecyclerView();
                    break;
            }
        } catch (Exception e) {
            // Build the adapter once more if the first attempt failed
            adapter = new StickerListAdapter(getActivity(), stickerResIds, null, stickerTag, category);
            setupRecyclerView();
        }
        adapter.setOnClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onResult(ArrayList<String> list, Integer position, String imagePath, Activity activity) {
                // The action code is 33 plus the category, giving 33 to 39: category 3 sends 36. A
                // category outside 0 to 6 sends nothing.
                if (category == 0) {
                    listener.onSnap(position, 33, imagePath);
                } else if (category == 1) {
                    listener.onSnap(position, 34, imagePath);
                } else if (category == 2) {
                    listener.onSnap(position, 35, imagePath);
                } else if (category == 3) {
                    listener.onSnap(position, 36, imagePath);
                } else if (category == 4) {
                    listener.onSnap(position, 37, imagePath);
                } else if (category == 5) {
                    listener.onSnap(position, 38, imagePath);
                } else if (category == 6) {
                    listener.onSnap(position, 39, imagePath);
                }
            }
        });
        return rootView;
    }
}
