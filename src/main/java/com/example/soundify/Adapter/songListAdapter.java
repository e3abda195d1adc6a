/*
 * Shows search results as horizontal cards with track name, artist and an enlarged artwork image,
 * and opens playSongActivity when a card is tapped. finalData holds the Result objects. On each
 * tap, their fields are copied into four parallel string lists that are sent as the player's
 * playlist together with the tapped index. The player is launched only when an active network is
 * reported; otherwise a toast is shown. The extra keys match those sent by seeAllAdapter, so the
 * player gets data of the same shape from both screens.
 */
package com.example.soundify.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.soundify.Activity.playSongActivity;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Modelclass.Result;
import com.example.soundify.R;

import java.util.ArrayList;

public class songListAdapter extends RecyclerView.Adapter<songListAdapter.viewholder> {
    private static final String TAG = "songListAdapter";
    Activity activity;
    ArrayList<Result> finalData;
    /**
     * Filled only inside the click handler and reused across taps, which is why they are cleared
     * first.
     */
    ArrayList<String> trackName;
    ArrayList<String> artworkUrl60;
    ArrayList<String> previewUrl;
    ArrayList<String> CollectionName;
    /**
     * Sent to the player as "artist", while each card shows the artist from its own Result.
     */
    String artistName;
    public songListAdapter(Activity activity, ArrayList<Result> finalData, String artistName) {

        this.activity = activity;
        this.finalData = finalData;
        trackName = new ArrayList<>();
        artworkUrl60 = new ArrayList<>();
        previewUrl = new ArrayList<>();
        CollectionName = new ArrayList<>();
        this.artistName = artistName;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.horizontallyrow,parent,false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewholder holder, final int position)
    {
        holder.songNameTXT.setText(finalData.get(position).getTrackName());
        holder.artistNameTXT.setText(finalData.get(position).getArtistName());

        String artworkUrl100 = finalData.get(position).getArtworkUrl100();
        // Requests a bigger image by rewriting the size token in the URL, so a path ending in
        // 100x100.jpg ends in 250x250.jpg; a URL without "100x100" is loaded unchanged.
        String artworkUrl600 = artworkUrl100.replace("100x100","250x250");
        //set Image
        Glide.with(activity)
                .load(artworkUrl600)
                .placeholder(R.drawable.ic_place_holder)
                .into(holder.songIMG) ;

        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // rebuild the playlist so repeated clicks don't duplicate it
                trackName.clear();
                artworkUrl60.clear();
                previewUrl.clear();
                CollectionName.clear();
                // Every result is added, not just the tapped one, so position points to the same
                // track in these lists as in finalData.
                for (int i = 0;i<finalData.size();i++)
            {
                trackName.add(finalData.get(i).getTrackName());
                // The playlist keeps the original 100x100 artwork URL rather than the enlarged one
                // shown on the card.
                artworkUrl60.add(finalData.get(i).getArtworkUrl100());
                previewUrl.add(finalData.get(i).getPreviewUrl());
                CollectionName.add(finalData.get(i).getCollectionName());
            }
                if (isNetworkConnected())
                {
                    // Set false before each launch, so a true left by another screen isn't carried
                    // into the player.
                    Constant.isfromdownload = false;
                    Intent intent = new Intent(activity,playSongActivity.class);
                    intent.putStringArrayListExtra("previewUrl",previewUrl);
                    intent.putStringArrayListExtra("artworkUrl60",artworkUrl60);
                    intent.putStringArrayListExtra("trackName",trackName);
                    intent.putStringArrayListExtra("CollectionName",CollectionName);
                    intent.putExtra("position",position);
                    intent.putExtra("artist",artistName);
                    activity.startActivity(intent);
                }else {
                    Toast.makeText(activity, "OOps,Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Any active network counts as connected; the check is only whether getActiveNetworkInfo
     * returns a non-null value, not whether the connection reaches the internet.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;

    }

    @Override
    public int getItemCount()
    {
        // One card per Result.
        return finalData.size();
    }

    public class viewholder extends RecyclerView.ViewHolder
    {
        TextView songNameTXT,artistNameTXT;
        ImageView songIMG;
        CardView cardView;
        public viewholder(@NonNull View itemView) {
            super(itemView);
            songNameTXT = itemView.findViewById(R.id.songnameTV);
            artistNameTXT = itemView.findViewById(R.id.artistNameTV);
            songIMG = itemView.findViewById(R.id.songIMG);
            cardView = itemView.findViewById(R.id.horizontallyrowCV);
        }
    }
}
