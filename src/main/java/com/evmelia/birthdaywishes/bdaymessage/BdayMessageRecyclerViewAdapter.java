/*
 * Feeds a RecyclerView from one list that mixes native ad objects with message entries: ads get
 * view type 1 and everything else gets type 0. onCreateViewHolder inflates the ad layout or the
 * message row for those two types. onBindViewHolder either fills the ad view through bindAdView,
 * or shows a StatusModel's text and wires five click actions: copy, share, edit, translate, and
 * open the pager at the message's place among messages only. The constructor keeps the caller's
 * list itself rather than a copy, so the caller and this adapter see the same entries.
 */
package com.evmelia.birthdaywishes.bdaymessage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.BdayViewPagerActivity;
import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.birthdayStatus.StatusModel;
import com.evmelia.birthdaywishes.birthdayStatus.UnifiedNativeAdViewHolder;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.raltevo.TranslatorMainActivity;

import java.util.List;

public class BdayMessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Each entry is either a UnifiedNativeAd or a StatusModel; onBindViewHolder casts every non-ad
     * entry to StatusModel.
     */
    private final List<Object> items;
    /**
     * Serves as the Context for system services, resources, toasts and every activity launch
     * below.
     */
    private final AppCompatActivity activity;

    public BdayMessageRecyclerViewAdapter(AppCompatActivity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Caches the message row's views when the row is inflated, so binding a recycled row does no
     * view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView copyButton;
        public ImageView shareButton;
        public ImageView editButton;
        public ImageView translatorButton;
        public RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.txtName);

            relativeLayout = view.findViewById(R.id.relativeLayout);
            copyButton = view.findViewById(R.id.imgCopy);
            shareButton = view.findViewById(R.id.imgShare);
            editButton = view.findViewById(R.id.imgEdit);
            translatorButton = view.findViewById(R.id.imgTranslator);

        }
    }

    /**
     * Type 1 marks an ad and 0 a message; onCreateViewHolder switches on these same values, so the
     * two must change together.
     */
    @Override
    public int getItemViewType(int position) {
        return (items.get(position) instanceof UnifiedNativeAd) ? 1 : 0;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // Any type other than 1 is treated as a message row, which matches the default branch of
        // onCreateViewHolder.
        if (getItemViewType(position) != 1) {
            ViewHolder holder = (ViewHolder) viewHolder;

            // Final so the listeners below can capture this entry; each bind installs new
            // listeners, so a recycled row never acts on the entry it showed before.
            final StatusModel statusModel = (StatusModel) items.get(position);
            holder.nameText.setText(statusModel.getMessage());
            holder.nameText.setSelected(true);

            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip;

                    // The clip's label is the app name, and only the bare message is copied,
                    // without the footer that sharing appends.
                    clip = ClipData.newPlainText(activity.getResources().getString(R.string.app_name), statusModel.getMessage());


                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, "Message Copied..", Toast.LENGTH_LONG).show();

                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.share_subject));
                    // The shared text is the message, a blank line, then the share_message string.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, statusModel.getMessage() + "\n\n" + activity.getResources().getString(R.string.share_message));
                    sharingIntent.setType("text/plain");
                    // Wrapping the intent in a chooser makes the system show the app picker on
                    // each tap instead of going straight to a default target.
                    activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.share_via)));

                }
            });

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent editIntent = new Intent(activity, Editing.class);
                    // Together with NEW_TASK, MULTIPLE_TASK makes each tap start the editor in a
                    // fresh task rather than bringing an existing one forward.
                    editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    editIntent.putExtra("Edit", 1);
                    // Only the message text goes to the editor; the table and title names are not
                    // passed.
                    editIntent.putExtra("Text", statusModel.getMessage());
                    activity.startActivity(editIntent);
                }
            });

            holder.translatorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent translateIntent = new Intent(activity, TranslatorMainActivity.class);
                    translateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    translateIntent.putExtra("data", statusModel.getMessage());
                    activity.startActivity(translateIntent);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, BdayViewPagerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("tableName", statusModel.getTableName());
                    // The pager lists messages only, so the ad entries placed before this row are
                    // taken off the adapter position captured at bind time.
                    int adsAbove = 0;
                    for (Object item : items.subList(0, position)) {
                        if (item instanceof UnifiedNativeAd) adsAbove++;
                    }
                    // Example: with ads at positions 2 and 4, a tap on position 5 counts adsAbove
                    // as 2, so the pager opens at index 3.
                    intent.putExtra("position", position - adsAbove);
                    intent.putExtra("titleName",statusModel.getTitleName());
                    activity.startActivity(intent);
                }
            });

        } else {
            // Ad rows were created as UnifiedNativeAdViewHolder by onCreateViewHolder for type 1,
            // so this cast matches.
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
            bindAdView(nativeAd, ((UnifiedNativeAdViewHolder) viewHolder).getAdView());
        }

    }

    /**
     * Copies the ad's assets into the matching views, then links the ad to the view. Headline,
     * body and call to action are always set, so those views must exist as the cast types. The
     * optional assets below are hidden when the ad lacks them.
     */
    private void bindAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((AppCompatTextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the view's space, so ads with and without an icon share
        // one layout.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Linking the ad to the view attaches the ad's click and impression handling to it, so
        // this is done once every asset is in place.
        adView.setNativeAd(nativeAd);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                // The ad_unified layout is wrapped in UnifiedNativeAdViewHolder, whose getAdView
                // supplies the view that bindAdView fills.
                View unifiedNativeLayoutView = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.ad_unified,
                        viewGroup, false);
                return new UnifiedNativeAdViewHolder(
                        unifiedNativeLayoutView);

            case 0:
            // Unknown types also get the message row, so every non-ad type gets the holder that
            // onBindViewHolder casts to.
            default:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bday_adapter_message, viewGroup, false);
                return new ViewHolder(v);

        }
    }

}
