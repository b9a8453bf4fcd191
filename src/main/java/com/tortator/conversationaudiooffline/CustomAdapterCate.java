/*
 * Supplies the rows of the category list. For each position it inflates row_cate and fills it from
 * two parallel arrays that the activity builds: the label at that index and the drawable resource
 * id at the same index.
 */
package com.tortator.conversationaudiooffline;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lists category labels, pairing text_id[i] with the drawable id image_id[i]. The row count comes
 * from text_id, so image_id needs at least as many entries.
 */
public class CustomAdapterCate extends ArrayAdapter<String> {
    private Activity context;
    private String[] text_id;
    private Integer[] image_id;

    public CustomAdapterCate(Activity context, String[] text_id, Integer[] image_id) {
        // Passing text_id to the superclass makes getCount() equal text_id.length. The overridden
        // getView never uses the layout given here.
        super(context, R.layout.row, text_id);
        this.context = context;
        this.text_id = text_id;
        this.image_id = image_id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the Activity's own inflater, so each row is inflated with that activity's theme.
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row_cate view is inflated on every call, even though the superclass was built with
        // R.layout.row.
        View listViewItem = inflater.inflate(R.layout.row_cate, null, true);

        TextView row_textview = listViewItem.findViewById(R.id.cate_textview);
        ImageView row_imageview = listViewItem.findViewById(R.id.cate_imageview);

        // getView is only asked for positions below getCount(), so position indexes text_id
        // safely. image_id must be at least as long.
        row_textview.setText(text_id[position]);
        row_imageview.setImageResource(image_id[position]);
        return listViewItem;

    }
}
