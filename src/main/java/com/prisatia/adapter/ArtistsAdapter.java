/*
 * List adapter that pairs two parallel lists by position, showing an artist name from one and its
 * count from the other in each row. Rows are recycled, with their two text views kept in a
 * ViewHolder stored as the view's tag.
 */
package com.prisatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import player.mp3.mp3player.R;

public class ArtistsAdapter extends BaseAdapter{
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * Raw lists read by index: countlist needs at least as many entries as artistslist, since
     * getCount uses artistslist alone.
     */
    private List artistslist,countlist; 
    public ArtistsAdapter(Context ctx,List artistslist,List countlist) {
        this.ctx = ctx;
        this.artistslist = artistslist;
        this.countlist = countlist;
        this.mInflater = LayoutInflater.from(ctx);
    }
    @Override
    public int getCount() {
        return artistslist.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position, not a list element, so callers look the artist up by index.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when none is recycled; a recycled row brings its holder back
        // through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.artistslistview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.artists_name = (TextView) convertView.findViewById(R.id.artists_name);
            viewHolder.artists_count = (TextView) convertView.findViewById(R.id.artists_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns any element into text, including null, which
        // shows as "null".
        viewHolder.artists_name.setText(artistslist.get(position)+"");
        viewHolder.artists_count.setText(countlist.get(position)+"");
        return convertView;
    }

    static class ViewHolder {
        public TextView artists_name;
        public TextView artists_count;
    }

}
