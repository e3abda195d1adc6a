/*
 * Shows a list of promoted apps, each row with a title and an optional remote icon, and sends a
 * tap on a row to that app's store page. The adapter keeps the list it was given and reads it on
 * every bind and count, so its contents decide what the grid shows. A tap first tries the store
 * app's own URI and falls back to the web store page when no activity handles that URI.
 */
package com.example.soundify.Exit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.soundify.R;

import java.util.ArrayList;

public class ExitAdapter extends RecyclerView.Adapter<ExitAdapter.ExitViewHolder> {

    private Context context;
    private ArrayList<Exitmodel> exitmodelArrayList;

    public ExitAdapter(Context context, ArrayList<Exitmodel> exitmodelArrayList) {

        this.context = context;
        this.exitmodelArrayList = exitmodelArrayList;

    }

    @NonNull
    @Override
    public ExitViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The row is inflated with no parent, so the layout attributes on the item layout's root
        // are dropped and RecyclerView gives the row default layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exitlistitem, null);
        return new ExitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExitViewHolder exitViewHolder, int i) {

        final Exitmodel exitmodel = exitmodelArrayList.get(i);

        final String appname = exitmodel.getTitle();
        exitViewHolder.appname.setText(appname);
        // Selecting the title is what lets a marquee-style TextView scroll a name too long for the
        // row.
        exitViewHolder.appname.setSelected(true);
        // A new Animation is loaded on each bind, so rows never share one running animation
        // object.
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        // Only items with a thumbnail get an icon load and the blink animation; a recycled row
        // without one drops the icon and animation of the item it showed before.
        if(exitmodel.getThumbnail() !=null ) {
            Glide.with(context).load("http://thumbnails.example/App/Trending_Apps/thumbnail/" + exitmodel.getThumbnail()).into(exitViewHolder.appicon);
            exitViewHolder.appicon.setAnimation(startAnimation);

        }else{
            Glide.with(context).clear(exitViewHolder.appicon);
            exitViewHolder.appicon.clearAnimation();
        }
        exitViewHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's item, so a tap opens the store page of the app
                // the row shows now, not of an earlier item shown in a recycled row.
                rateApp(exitmodel.getPackage_name());
            }
        });
    }

    /**
     * Builds a store-details URI for the package and starts it; if no activity can handle it, the
     * ActivityNotFoundException is caught and the web store page is opened instead, which needs
     * only a browser.
     */
    public void rateApp(String packagename){

        Uri uri = Uri.parse("market://details?id=" + packagename);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the context may be the application context, as Exit_Activity
        // passes, and that context has no task of its own; NO_HISTORY keeps the store page off the
        // back stack.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {

            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // The web fallback keeps only NEW_TASK, which is still needed when the context is not
            // an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public int getItemCount() {
        return exitmodelArrayList.size();
    }


    /**
     * Holds the three views of one row, looked up once when the row is created so that binding
     * does not search the view tree again.
     */
    class ExitViewHolder extends RecyclerView.ViewHolder {

        TextView appname;
        ImageView appicon;
        RelativeLayout mainlayout;

        ExitViewHolder(View itemView) {
            super(itemView);
            appname = itemView.findViewById(R.id.appname);
            appicon = itemView.findViewById(R.id.appicon);
            mainlayout = itemView.findViewById(R.id.mainlayout);
        }
    }
}
