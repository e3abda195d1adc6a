/*
 * Lists tracks with round artwork, title and collection name, and decides per mode what a row tap
 * does. When flag2 equals "setting", a tap checks the write-settings permission and either opens
 * the system permission screen or stores the track's file in Constant.path and opens
 * assignContactRingtoneActivity. Otherwise flag chooses the action: with flag false a tap plays
 * the track in playSongActivity, and with flag true it opens an eight-action menu dialog backed by
 * dialogueAdapter. The track, artwork, preview and collection lists are parallel and indexed by
 * adapter position.
 */
package com.example.soundify.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.soundify.Activity.assignContactRingtoneActivity;
import com.example.soundify.Activity.detailActivity;
import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Activity.playSongActivity;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.R;

import java.io.File;
import java.util.ArrayList;

public class detailAdapter extends RecyclerView.Adapter<detailAdapter.ViewHolder> {

    Activity context;
    /**
     * artistNameArrayList is set only by the constructors and filterList that also set flag to
     * true. artistName is the single name from the third constructor, or the last value taken from
     * artistNameArrayList.
     */
    ArrayList<String> artworkUrl60, previewUrl, trackName, CollectionName, artistNameArrayList;
    /**
     * The progress dialog and the menu dialog are public static fields, so other classes reach the
     * most recent instance through the class.
     */
    public static ProgressDialog progress;
    String artistName;
    /**
     * When flag is true, per-track artist names are available and rows open the menu; when false,
     * one artist name serves all rows and rows start playback.
     */
    boolean flag = false;
    String flag2;
    public static Dialog popUp;

    public detailAdapter(Activity detailActivity, ArrayList<String> trackNameArrayList, ArrayList<String> artworkUrl60ArrayList, ArrayList<String> previewUrlArrayList, ArrayList<String> CollectionNameArrayList, ArrayList<String> artistNameList) {
        this.context = detailActivity;
        this.artworkUrl60 = artworkUrl60ArrayList;
        this.previewUrl = previewUrlArrayList;
        this.trackName = trackNameArrayList;
        this.CollectionName = CollectionNameArrayList;
        this.artistNameArrayList = artistNameList;
        this.flag = true;
        notifyDataSetChanged();
    }

    /**
     * Same as the first constructor but also records menuItem in flag2; only the value "setting"
     * changes behaviour.
     */
    public detailAdapter(Activity detailActivity, ArrayList<String> trackNameArrayList, ArrayList<String> artworkUrl60ArrayList, ArrayList<String> previewUrlArrayList, ArrayList<String> CollectionNameArrayList, ArrayList<String> artistNameList, String menuItem) {
        this.context = detailActivity;
        this.artworkUrl60 = artworkUrl60ArrayList;
        this.previewUrl = previewUrlArrayList;
        this.trackName = trackNameArrayList;
        this.CollectionName = CollectionNameArrayList;
        this.artistNameArrayList = artistNameList;
        this.flag = true;
        this.flag2 = menuItem;
        notifyDataSetChanged();
    }

    public detailAdapter(detailActivity detailActivity, ArrayList<String> trackNameArrayList, ArrayList<String> artworkUrl60ArrayList, ArrayList<String> previewUrlArrayList, ArrayList<String> CollectionNameArrayList, String artistName1) {
        this.context = detailActivity;
        this.artworkUrl60 = artworkUrl60ArrayList;
        this.previewUrl = previewUrlArrayList;
        this.trackName = trackNameArrayList;
        this.CollectionName = CollectionNameArrayList;
        this.artistName = artistName1;
        this.flag = false;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the filtered lists, switches to per-track artist names and refreshes the whole
     * list; context is replaced with the calling activity.
     */
    public void filterList(downloadedSongActivity detailActivity, ArrayList<String> filteredTrackName, ArrayList<String> filteredArtworkUrl60, ArrayList<String> filteredpreviewUrl, ArrayList<String> filteredCollectionName, ArrayList<String> filteredArtistNameArrayList) {

        this.context = detailActivity;
        this.artworkUrl60 = filteredArtworkUrl60;
        this.previewUrl = filteredpreviewUrl;
        this.trackName = filteredTrackName;
        this.CollectionName = filteredCollectionName;
        this.artistNameArrayList = filteredArtistNameArrayList;
        this.flag = true;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailrow, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A null flag2 becomes a placeholder so the equals checks below never see null; any value
        // other than "setting" selects the normal playback or menu behaviour.
        if (flag2 == null) {
            flag2 = "abc";
        }

        if (flag2.equals("setting")) {       //for detail activity which were show in setting
            holder.moreIMG.setVisibility(View.INVISIBLE);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View v) {


                    // Settings.System.canWrite exists from API 23, hence the RequiresApi
                    // annotation. Without the write-settings permission the tap only opens the
                    // system screen where it can be granted, and the row must be tapped again
                    // afterwards.
                    boolean canWrite = Settings.System.canWrite(context.getApplicationContext());
                    if (!canWrite) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        context.startActivity(intent);
                    } else if (canWrite) {

                        progress = new ProgressDialog(context);
                        progress.setMessage("Loading Contact....");
                        progress.setCancelable(true);
                        progress.show();
                        next();
                    }
                }

                // Stores the row's preview URL as a File in Constant.path, which
                // assignContactRingtoneAdapter later turns into the ringtone URI for each chosen
                // contact. It then passes the track name to the contact screen.
                private void next() {
                    Constant.path = new File(previewUrl.get(holder.getAdapterPosition()));
                    Intent intent = new Intent(context, assignContactRingtoneActivity.class);
                    intent.putExtra("trackname", trackName.get(holder.getAdapterPosition()));
                    context.startActivity(intent);
                }

            });

        }

        // Glide crops the artwork to a circle and shows the placeholder drawable while it loads.
        Glide.with(context).load(artworkUrl60.get(position)).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_place_holder).into(holder.songIMG);
        holder.trackNameTV.setText(trackName.get(position));
        holder.previewUrlTV.setText(CollectionName.get(position));

        //To play Music on click of row
        if (!flag2.equals("setting")) {
            if (!flag) {
                holder.moreIMG.setVisibility(View.INVISIBLE);

            }

            // Sends all four parallel lists plus the tapped position, so the player gets the whole
            // list and the chosen index; isfromdownload is cleared first. When flag is true this
            // listener is replaced by the menu listener below, so it only runs with flag false.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag) {
                        artistName = artistNameArrayList.get(holder.getAdapterPosition());

                    }
                    Constant.isfromdownload = false;
                    Intent intent = new Intent(context, playSongActivity.class);
                    intent.putStringArrayListExtra("previewUrl", previewUrl);
                    intent.putStringArrayListExtra("artworkUrl60", artworkUrl60);
                    intent.putStringArrayListExtra("trackName", trackName);
                    intent.putStringArrayListExtra("CollectionName", CollectionName);
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.putExtra("artist", artistName);
                    context.startActivity(intent);
                }
            });

        }
        // With per-track artists, both the row and the more icon open the menu. The icon is made
        // visible explicitly because the same view may have been hidden by an earlier bind.
        if (flag && !flag2.equals("setting")) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMenuDialog(holder.getAdapterPosition());
                }
            });
            holder.moreIMG.setVisibility(View.VISIBLE);

        }


        // The more icon always opens the menu, including in setting mode where it is invisible.
        holder.moreIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMenuDialog(holder.getAdapterPosition());
            }
        });

    }

    public void getMenuDialog(int position) {

        // In flag-true mode the artist name is taken from the tapped row first, so dialogueAdapter
        // receives the name for that track.
        if (flag) {
            artistName = artistNameArrayList.get(position);

        }
        // items and icon are matched by index, so both arrays must keep the same length and order.
        String[] items = {"Cut Ringtone", "Play Music", "Set As Ringtone", "Set As Notification Sound", "Set As Alaram Sound",
                "Assign to Contact", "File Info", "Delete"};
        Integer[] icon = {R.drawable.ic_cut_ringtone, R.drawable.ic_play, R.drawable.ic_set_ringtone, R.drawable.ic_set_notification,
                R.drawable.ic_set_alarm, R.drawable.ic_assign_to_contact, R.drawable.ic_file_info, R.drawable.ic_delete};


        // A fresh Dialog is built on each call and replaces the static popUp reference.
        popUp = new Dialog(context);
        popUp.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        popUp.setContentView(R.layout.dialogue);
        popUp.getWindow().setGravity(Gravity.CENTER);
        popUp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RecyclerView dialogueRV = popUp.findViewById(R.id.dialogueRV);

        GridLayoutManager manager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        dialogueRV.setLayoutManager(manager);
        dialogueRV.setAdapter(new dialogueAdapter(context, items, icon, previewUrl, artworkUrl60, trackName, CollectionName, position, artistName));
        // The shared ISFromMyCreation flag is reset to false each time this menu opens.
        Constant.ISFromMyCreation=false;
        popUp.show();

    }

    @Override
    public int getItemCount() {
        // The row count comes from trackName; the artwork, preview and collection lists must be at
        // least as long.
        return trackName.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView trackNameTV, previewUrlTV;
        ImageView songIMG, moreIMG;
        RelativeLayout layout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            previewUrlTV = itemView.findViewById(R.id.previewUrlTV);
            trackNameTV = itemView.findViewById(R.id.trackNameTV);
            songIMG = itemView.findViewById(R.id.detailIV);
            moreIMG = itemView.findViewById(R.id.moreIV);
            layout = itemView.findViewById(R.id.detailLL);
        }
    }

}
