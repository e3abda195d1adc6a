/*
 * Lists the device's contacts so the track named by the "trackname" extra can be set as their
 * ringtone. getcontactlist fills the static ContactList from Utils.getContacts and hands it, with
 * trackname and the ok icon, to assignContactRingtoneAdapter. The search icon swaps the title for
 * a text field, and every edit there refills ContactList in place from
 * Utils.getContactswithCheckedItem and refreshes the adapter. Before listing, it clears the shared
 * Constant.cheked, id and lookUpKey collections. After the adapter is set, it dismisses the
 * progress dialog and popup that detailAdapter holds statically.
 */
package com.example.soundify.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Adapter.assignContactRingtoneAdapter;
import com.example.soundify.Adapter.detailAdapter;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Modelclass.ContactsModel;
import com.example.soundify.Modelclass.model;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.example.soundify.Util.Utils;

import java.util.ArrayList;

public class assignContactRingtoneActivity extends AppCompatActivity {

    public static ArrayList<ContactsModel> ContactList;
    public static ArrayList<ContactsModel> tempContactList;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ArrayList<String> contactArrayList;
    ArrayList<String> contactNameArrayList;
    ArrayList<String> lookupKeyArrayList;
    ArrayList<Long> idLongArrayList;
    ArrayList<model> models;
    assignContactRingtoneAdapter adapter;
    ImageView previousScreenIMG,downloadIMG,okImageView;
    TextView titleTB;
    String trackname;
    EditText autoCompleteTextView;

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_contact_ringtone);

        AdsClassnewOne.ShowADS(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout linearLayout = findViewById(R.id.assignbanner);
        linearLayout.setVisibility(View.VISIBLE);
        Adsnative_banner.loadFacebookNativeBannerAd(this,linearLayout);

        toolbar = findViewById(R.id.assignContactRingtontoolbar);
        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        // Despite the field name this is a plain EditText. It starts hidden behind the title, and
        // the search icon toggles it into view.
        autoCompleteTextView = findViewById(R.id.TitleET);
        downloadIMG = findViewById(R.id.saveIMG);
        downloadIMG.setImageResource(R.drawable.ic_search);
        previousScreenIMG.setImageResource(R.drawable.ic_exit);
        okImageView = findViewById(R.id.downloadIMG);
        okImageView.setImageResource(R.drawable.ic_ok);

        downloadIMG.setVisibility(View.VISIBLE);

        contactArrayList = new ArrayList<>();
        contactNameArrayList = new ArrayList<>();
        lookupKeyArrayList = new ArrayList<>();
        idLongArrayList = new ArrayList<>();
        models = new ArrayList<>();

        Intent intent = getIntent();
        trackname = intent.getStringExtra("trackname");


        downloadIMG.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps which of the title and the search field is shown. If titleTB were
                        // INVISIBLE rather than VISIBLE or GONE, neither branch would run.
                        if(titleTB.getVisibility()==View.VISIBLE)
                        {
                            titleTB.setVisibility(View.GONE);
                            autoCompleteTextView.setVisibility(View.VISIBLE);
                        }
                        else if(titleTB.getVisibility()==View.GONE)
                        {
                            autoCompleteTextView.setVisibility(View.GONE);
                            titleTB.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        previousScreenIMG.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );


        autoCompleteTextView
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Fires on every edit, including deletions. It relies on ContactList and
                        // adapter having been created by getcontactlist at the end of onCreate.
                        ContactList.clear();
                        // The current text is the filter, so clearing the field passes "" and the
                        // list refills with contacts unfiltered by name.
                        ContactList.addAll(Utils.getContactswithCheckedItem(assignContactRingtoneActivity.this,s.toString()));
                        adapter.notifyDataSetChanged();
                    }
                });

        Constant.cheked.clear();
        Constant.id.clear();
        Constant.lookUpKey.clear();
        getcontactlist();


    }

    private void getcontactlist() {
        ContactList = new ArrayList<>();
        tempContactList = new ArrayList<>();

        // An empty filter string asks Utils.getContacts for contacts without a name filter. The
        // result is copied into the fresh list so ContactList stays the object the adapter holds.
        ContactList.addAll(Utils.getContacts(this,""));
        tempContactList = ContactList;


        recyclerView = findViewById(R.id.assignContactRingtoneRV);
        // A span count of 1 makes the grid a single vertical column.
        layoutManager = new GridLayoutManager(assignContactRingtoneActivity.this,1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new assignContactRingtoneAdapter(assignContactRingtoneActivity.this,trackname,ContactList,okImageView);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // progress is dismissed with no null check, so this screen expects detailAdapter to have
        // created it before opening it. Only popUp is checked for null.
        detailAdapter.progress.dismiss();
        if (detailAdapter.popUp != null) {
            detailAdapter.popUp.dismiss();
        }

        recyclerView.setNestedScrollingEnabled(false);
    }
}
