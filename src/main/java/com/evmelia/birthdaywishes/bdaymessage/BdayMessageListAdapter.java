/*
 * Shows one wish message per row, with four action icons and a row tap that each pass the message
 * on. Copy puts it on the clipboard. Share sends it through a chooser with a subject and a
 * trailing line from resources. Edit opens Editing, and translate opens TranslatorMainActivity,
 * each with the message text. A tap on the row itself opens BdayViewPagerActivity with the table
 * name, the position and the title instead of the text.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.BdayViewPagerActivity;
import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.raltevo.TranslatorMainActivity;

import java.util.ArrayList;

public class BdayMessageListAdapter extends RecyclerView.Adapter<BdayMessageListAdapter.ViewHolder> {

    ArrayList<String> messages;
    AppCompatActivity activity;
    /**
     * Kept only to be forwarded to BdayViewPagerActivity on a row tap; nothing else in the adapter
     * reads them.
     */
    String tableName, titleName;


    public BdayMessageListAdapter(AppCompatActivity activity, ArrayList<String> messages, String table, String titleName) {
        this.messages = messages;
        this.activity = activity;
        this.tableName = table;
        this.titleName = titleName;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every bind replaces all five listeners, and each captures the position current at bind
        // time, so a recycled row always acts on the message it now shows.
        holder.title.setText(messages.get(position));
        // Selecting the TextView is what starts marquee scrolling when the text uses marquee
        // ellipsizing.
        holder.title.setSelected(true);

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip's label is the app name from resources, and the message is copied as
                // plain text.
                ClipData clipData = ClipData.newPlainText(activity.getResources().getString(R.string.app_name), messages.get(position));
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(activity, "Message Copied..", Toast.LENGTH_LONG).show();
            }
        });


        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the literal values of ACTION_SEND, EXTRA_SUBJECT and EXTRA_TEXT.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.share_subject));
                // Shared text is the message, a blank line, then share_message. Example: "Happy
                // birthday" becomes "Happy birthday\n\n" followed by that resource text.
                sendIntent.putExtra("android.intent.extra.TEXT", messages.get(position) + "\n\n" + activity.getResources().getString(R.string.share_message));
                sendIntent.setType("text/plain");
                // Wrapping the intent in a chooser shows the app picker on every share, titled
                // with share_via.
                activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share_via)));
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Editing.class);
                // NEW_TASK together with MULTIPLE_TASK starts Editing in a new task on each tap,
                // even when one is already open.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Edit=1 together with Text is what this path hands Editing: the flag and the
                // message to start from.
                intent.putExtra("Edit", 1);
                intent.putExtra("Text", messages.get(position));
                activity.startActivity(intent);
            }
        });

        holder.translatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TranslatorMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The message text travels under the key data.
                intent.putExtra("data", messages.get(position));
                activity.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BdayViewPagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tableName", tableName);
                // The position is the row's index in messages, passed together with the table it
                // was read from.
                intent.putExtra("position", position);
                intent.putExtra("titleName", titleName);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.bday_adapter_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout rowLayout;
        public ImageView copyButton, shareButton, editButton, translatorButton;


        /**
         * Looks up the text and the four icons once per inflated row, so binds never search the
         * view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txtName);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            copyButton = (ImageView) itemView.findViewById(R.id.imgCopy);
            shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
            editButton = (ImageView) itemView.findViewById(R.id.imgEdit);
            translatorButton = (ImageView) itemView.findViewById(R.id.imgTranslator);
        }
    }

}
