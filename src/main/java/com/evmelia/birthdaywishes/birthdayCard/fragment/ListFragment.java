/*
 * Lists the children of the shared editing canvas as draggable layer rows, and restacks those
 * children when a row is dragged to a new place. refreshLayers rebuilds layerPairs from
 * Editing.canvasLayer with the topmost child first, then passes the list to a new
 * LayerControlAdapter through setupDragList. onCreateView must run before refreshLayers, because
 * it sets dragListView and textLayout. Tapping the frame view slides the shared container panel
 * off to the left and then hides it.
 */
package com.evmelia.birthdaywishes.birthdayCard.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.birthdayCard.adapters.LayerControlAdapter;
import com.evmelia.birthdaywishes.birthdayCard.draglistview.DragListView;
import com.evmelia.birthdaywishes.birthdayCard.utility.AppConstants;

import java.util.ArrayList;

public class ListFragment extends Fragment {
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Each pair holds a child's canvas index at refresh time, as a long, and the child view
     * itself; list index 0 is the topmost child.
     */
    private ArrayList<Pair<Long, View>> layerPairs = new ArrayList<Pair<Long, View>>();
    public static View hintView;

    private DragListView dragListView;
    public static RelativeLayout textLayout;

    /**
     * A new adapter is built on every call, so the rows always match the current layerPairs; rows
     * drag only vertically.
     */
    private void setupDragList() {
        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        dragListView.setAdapter(new LayerControlAdapter(getActivity(), layerPairs, R.layout.card_list_item, R.id.touch_rel, false), true);
        dragListView.setCanDragHorizontally(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.card_list_layout, container, false);

        LinearLayout swipeRefreshLayout = (LinearLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        dragListView = (DragListView) rootView.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragEnded(int beginPosition, int endPosition) {
                // A drop at the starting position leaves the order as it was, so the restack is
                // skipped.
                if (beginPosition != endPosition) {
                    // Restack the canvas children in the new list order
                    for (int i = layerPairs.size() - 1; i >= 0; i--) {
                        // Going from the end, the pair at index 0 is brought forward last and ends
                        // up topmost: for [A, B, C] the calls run C, B, A, which leaves A on top.
                        layerPairs.get(i).second.bringToFront();
                    }
                    // bringToFront changes only the child order, so layout and a redraw are
                    // requested to show the new stacking.
                    Editing.canvasLayer.requestLayout();
                    Editing.canvasLayer.postInvalidate();
                }
            }
        });

        TextView noLayers = (TextView) rootView.findViewById(R.id.txt_Nolayers);
        noLayers.setTypeface(AppConstants.getTypeface(getActivity()));
        textLayout = (RelativeLayout) rootView.findViewById(R.id.lay_text);
        hintView = rootView.findViewById(R.id.HintView);

        RelativeLayout dummyFrame = rootView.findViewById(R.id.lay_frame);

        dummyFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Editing.containerLayout.getVisibility() == View.VISIBLE) {
                    // Moves the panel left by its right-edge coordinate, which takes it fully off
                    // screen over 200 ms.
                    Editing.containerLayout.animate().translationX(-Editing.containerLayout.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();

                    // The hide waits the same 200 ms so the slide finishes before the panel
                    // becomes GONE and the controls button reappears.
                    new Handler().postDelayed(() -> {
                        Editing.containerLayout.setVisibility(View.GONE);
                        Editing.layControlsButton.setVisibility(View.VISIBLE);
                    }, 200);
                }
            }
        });

        return rootView;
    }

    public void refreshLayers() {
        views.clear();
        layerPairs.clear();
        if (Editing.canvasLayer.getChildCount() != 0) {
            textLayout.setVisibility(View.GONE);

            // Walks the children from last to first, so the topmost child becomes row 0: three
            // children give the pairs (2, c2), (1, c1), (0, c0).
            for (int i = Editing.canvasLayer.getChildCount() - 1; i >= 0; i--) {
                layerPairs.add(new Pair<>((long) i, Editing.canvasLayer.getChildAt(i)));
                views.add(Editing.canvasLayer.getChildAt(i));
            }
        } else {
            textLayout.setVisibility(View.VISIBLE);
        }
        setupDragList();
    }
}
