/*
 * Lists the user's trimmed songs from myCreationActivity's static list and opens the song action
 * menu for a tapped row. Tapping a row or its more icon calls getDialogMenu with the holder's
 * current position. That method copies the song list into parallel string lists and builds a
 * dialogueAdapter over a fixed eight-entry menu. It then sets Constant.ISFromMyCreation and shows
 * the shared detailAdapter.popUp. The adapter keeps a reference to the activity's static list, not
 * a copy, and getItemCount reads the static field directly.
 */
package com.example.soundify.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.myCreationActivity;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Modelclass.TrimmedMuisc;
import com.example.soundify.R;

import java.util.ArrayList;

public class myCreationAdapter extends RecyclerView.Adapter<myCreationAdapter.ViewHolder> {
    Activity context;
    ArrayList<TrimmedMuisc> trimmedMuisclist;

    /**
     * These statics hold the adapter and recycler view of the most recently opened menu popup.
     */
    public static dialogueAdapter adapter;
    public static RecyclerView recyclerView;

    public myCreationAdapter(myCreationActivity context) {
        this.context = context;
        this.trimmedMuisclist = myCreationActivity.trimmedMuisclist;
    }

    /**
     * This overload accepts any Activity; dialogueAdapter uses it after deleting a creation.
     */
    public myCreationAdapter(Activity context) {
        this.context = context;
        this.trimmedMuisclist = myCreationActivity.trimmedMuisclist;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.trackNameTV.setText(trimmedMuisclist.get(position).mSongsName);
        // mDuration holds milliseconds as a string and is shown as m:ss, for example "65432" as
        // "1:05".
        holder.previewUrlTV.setText(getTimeFormate(Integer.parseInt(trimmedMuisclist.get(position).mDuration)));
        holder.songIMG.setImageResource(R.drawable.ic_place_holder);

        holder.layout.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current adapter position is read at click time rather than the
                // bound position, so the index follows later list changes.
                getDialogMenu(holder.getAdapterPosition());
            }
        });
        holder.moreIMG.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialogMenu(holder.getAdapterPosition());
            }
        });
    }

    private String getTimeFormate(int millis) {
        int sec = millis / 1000;
        int min = sec / 60;
        sec = sec % 60;
        if (sec <= 9) {
            return min + ":0" + sec;
        } else
            return min + ":" + sec;
    }


    public void getDialogMenu(int pos) {
        ArrayList<String> previewUrl = new ArrayList<>();
        ArrayList<String> artworkUrl60 = new ArrayList<>();
        ArrayList<String> trackName = new ArrayList<>();
        ArrayList<String> collectionName = new ArrayList<>();

        for (int i = 0; i < trimmedMuisclist.size(); i++) {
            // The menu expects download-style lists: collectionName receives the artist name and
            // artworkUrl60 receives the file path.
            previewUrl.add(trimmedMuisclist.get(i).getmPath());
            trackName.add(trimmedMuisclist.get(i).getmSongsName());
            collectionName.add(trimmedMuisclist.get(i).getmArtistName());
            artworkUrl60.add(trimmedMuisclist.get(i).getmPath());
        }

        // The order must match dialogueAdapter's index branches 0 to 7; reordering entries changes
        // which action each label triggers.
        String[] menu = new String[]{"Cut Ringtone", "Play Music", "Set As Ringtone", "Set As Notification Sound", "Set As Alaram Sound", "Assign to Contact", "File Info", "Delete"};

        Integer[] menuImage = new Integer[]{R.drawable.ic_cut_ringtone, R.drawable.ic_play,
                R.drawable.ic_set_ringtone, R.drawable.ic_set_notification, R.drawable.ic_set_alarm, R.drawable.ic_assign_to_contact,
                R.drawable.ic_file_info, R.drawable.ic_delete};
        // The popup goes into the shared detailAdapter.popUp, which dialogueAdapter dismisses
        // after most actions.
        detailAdapter.popUp = new Dialog(context);
        detailAdapter.popUp.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        detailAdapter.popUp.setContentView(R.layout.dialogue);
        detailAdapter.popUp.getWindow().setGravity(Gravity.CENTER);
        detailAdapter.popUp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        recyclerView = detailAdapter.popUp.findViewById(R.id.dialogueRV);
        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new dialogueAdapter(context, menu, menuImage, previewUrl, artworkUrl60, trackName
                , collectionName, pos, "SongRingtoneMaker");
        recyclerView.setAdapter(adapter);
        // The flag is set before the popup shows, so dialogueAdapter resolves files from the
        // stored paths; nothing here clears it again.
        Constant.ISFromMyCreation=true;
        detailAdapter.popUp.show();

    }

    @Override
    public int getItemCount() {
        // The count comes from the static list itself, so it matches whatever list
        // myCreationActivity currently holds.
        return myCreationActivity.trimmedMuisclist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView trackNameTV, previewUrlTV;
        ImageView songIMG, moreIMG;
        RelativeLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            previewUrlTV = itemView.findViewById(R.id.myCreationdurationTV);
            trackNameTV = itemView.findViewById(R.id.myCreationtrackNameTV);
            songIMG = itemView.findViewById(R.id.myCreationIV);
            moreIMG = itemView.findViewById(R.id.myCreationmoreIV);
            layout = itemView.findViewById(R.id.myCreationLL);
        }
    }
}
