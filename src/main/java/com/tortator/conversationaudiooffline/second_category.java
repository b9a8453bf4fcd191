/*
 * Shows the conversations of one category, chosen by the cate_id extra. The title comes from the
 * categories array, and the rows come from a string array and drawables looked up by names built
 * from that number. Tapping a row opens the single screen with the row position and the category.
 * The back button starts the category screen.
 */
package com.tortator.conversationaudiooffline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class second_category extends AppCompatActivity
{
        ListView list_view ;
        Integer[] image_id ;
        String[] text_id ;
        private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second_category);

            mAdView = findViewById(R.id.adView3);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        Intent intent = getIntent() ;
        final int cate_id = intent.getExtras().getInt("cate_id") ;
        int categories_id = getResources().getIdentifier("categories", "array",getPackageName());
        String[] categories = getResources().getStringArray(categories_id);
        TextView single_textview = findViewById(R.id.single_textview);
        // cate_id counts from 1, so categories[cate_id - 1] gives the third title for cate_id 3.
        single_textview.setText(categories[cate_id - 1]);

        ImageButton back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mintent = new Intent(second_category.this,category.class) ;
                startActivity(mintent) ;



            }
        });

        list_view = findViewById(R.id.list_view) ;
        // The array is found by a built name, for example categories_3 for cate_id 3.
        // getIdentifier returns 0 when no such resource exists, and getStringArray then throws.
        int conversations_id = getResources().getIdentifier("categories_"+cate_id, "array",getPackageName());
        text_id = getResources().getStringArray(conversations_id);

        int row_count = text_id.length ;
        image_id = new Integer[row_count];
        // Drawable names count from 1 while rows count from 0, so row 0 of category 3 uses
        // pic_3_1.
        for (int i = 0 ; i< row_count ; i++ ) {
            image_id[i] = getResources().getIdentifier("pic_" + cate_id + "_" + (i + 1), "drawable", getPackageName());

        }
        // The anonymous subclass keeps the base row binding and only stripes the background by
        // position parity. The colour is set again each time a row view is returned.
        CustomAdapter adapter = new CustomAdapter(this,text_id,image_id) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if(position%2 == 1) {
                    // Odd rows get a light gray background
                    view.setBackgroundColor(Color.parseColor("#f2f2f2"));
                }else {
                    // Even rows get a white background
                    view.setBackgroundColor(Color.WHITE);
                }
                return view;
            }
        };
        list_view.setAdapter(adapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent mintent = new Intent(second_category.this,single.class) ;
                // The zero-based position is sent, and single adds one before building its file
                // and resource names.
                mintent.putExtra("single_id", position) ;
                mintent.putExtra("cate_id", cate_id);
                startActivity(mintent);

            }
        });


        }

            }
