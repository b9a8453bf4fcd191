/*
 * Builds the launcher screen's list. It loads a string-array resource looked up by name, resolves
 * one drawable per entry from a numbered name, and hands both arrays to CustomAdapterCate. A tap
 * on a row starts the next screen.
 */
package com.tortator.conversationaudiooffline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The launcher screen: lists the categories. Row i opens second_category with the 1-based cate_id
 * i + 1.
 */
public class category extends AppCompatActivity
{
        ListView list_view ;
        Integer[] image_id ;
        String[] text_id ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        list_view = findViewById(R.id.list_view) ;
        // getIdentifier returns 0 when no array named categories exists, and getStringArray(0)
        // then throws Resources.NotFoundException.
        int categories_id = getResources().getIdentifier("categories", "array",getPackageName());
        text_id = getResources().getStringArray(categories_id);

        int row_count = text_id.length ;
        // Sized from the label array, so the adapter's rule that image_id is at least as long as
        // text_id always holds.
        image_id = new Integer[row_count];
        // Drawable names are 1-based: row i uses cate_<i+1>.
        for (int i = 0 ; i< row_count ; i++ ) {
            // With two categories this resolves cate_1 and cate_2. A missing drawable name yields
            // id 0 here instead of throwing.
            image_id[i] = getResources().getIdentifier("cate_" + (i + 1), "drawable", getPackageName());

        }
        CustomAdapterCate adapter = new CustomAdapterCate(this,text_id,image_id) ;
        list_view.setAdapter(adapter);

        // The listener reads only the clicked position. The view and row id arguments go unused.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent mintent = new Intent(category.this,second_category.class) ;
                mintent.putExtra("cate_id", position + 1) ;
                startActivity(mintent);

            }
        });


        }

            }
