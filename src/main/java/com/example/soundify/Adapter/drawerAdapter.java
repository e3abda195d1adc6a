/*
 * Builds the drawer rows from two parallel arrays and turns a tap on a row into navigation from
 * the hosting MainActivity. Each tap first closes MainActivity's static drawerLayout. It then
 * reads the row's current position and starts a screen, calls activity.toGooglePlay, opens a share
 * chooser or runs moreApps. The row count comes from data alone, so image must hold at least as
 * many entries as data.
 */
package com.example.soundify.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.MainActivity;
import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Activity.myCreationActivity;
import com.example.soundify.Activity.settingActivity;
import com.example.soundify.R;

/**
 * Rows of the home drawer. data and image pair by position, and the position picks the action: 0
 * Downloaded, 1 My Creation, 2 Setting, 3 Rate, 4 Share, 5 More.
 */
public class drawerAdapter extends RecyclerView.Adapter<drawerAdapter.ViewHolder> {

    MainActivity activity;
    String[] data;
    /**
     * Drawable resource ids, read at the same index as the label in data.
     */
    int[] image;

    public drawerAdapter(MainActivity activity, String[] data, int[] image) {
        this.activity = activity;
        this.data = data;
        this.image = image;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Throws ArrayIndexOutOfBoundsException when image is shorter than data, since
        // getItemCount counts only data.
        holder.drawerIMG.setImageResource(image[position]);
        holder.drawerTV.setText(data[position]);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed for every tap, even a position above 5 that matches no
                // branch and does nothing else.
                MainActivity.drawerLayout.closeDrawer(GravityCompat.START);
                // The position is read when the tap happens, not taken from the bound one, so a
                // row that has moved still runs its current action. A row being removed reports
                // NO_POSITION (-1), which matches no branch.
                int position = holder.getAdapterPosition();
                if (position == 0) {
                    activity.startActivity(new Intent(activity, downloadedSongActivity.class));
                } else if (position == 1) {
                    activity.startActivity(new Intent(activity, myCreationActivity.class));
                } else if (position == 2) {
                    activity.startActivity(new Intent(activity, settingActivity.class));
                } else if (position == 3) {
                    activity.toGooglePlay();
                } else if (position == 4) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The shared text is the store link for this app, built from the package name
                    // at run time.
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    // The chooser lets the user pick which app sends the text.
                    activity.startActivity(Intent.createChooser(intent, "Share via"));
                } else if (position == 5) {
                    moreApps();
                }
            }
        });
    }

    /**
     * The store's listing of the publisher's apps; the app name stands for the publisher. Without
     * a store app the web store is opened instead.
     */
    private void moreApps() {
        String publisher = activity.getString(R.string.app_name);
        try {
            // With no app that handles the market scheme, startActivity throws
            // ActivityNotFoundException, which sends control to the web fallback.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:" + publisher)));
        }
    }

    @Override
    public int getItemCount() {
        // Rows are counted from data only.
        return data.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView drawerIMG;
        TextView drawerTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.drawerLL);
            drawerIMG = itemView.findViewById(R.id.drawerIMG);
            drawerTV = itemView.findViewById(R.id.drawerTV);
        }
    }
}
