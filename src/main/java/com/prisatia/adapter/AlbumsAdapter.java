/*
 * Binds five parallel lists into album rows for a ListView, reusing each row's views through a
 * ViewHolder kept in the view's tag. albumnamelist supplies the count and the items, and
 * albumidlist the row ids. Art is decoded from albumart_path only once that list reaches the
 * position, so the caller may append paths after building the adapter and then refresh the list.
 */
package com.prisatia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import player.mp3.mp3player.R;

/**
 * One row per album: art, name, artist and song count. Position i of every list is the same
 * album; albumart_path fills later, and a row whose art is not there yet shows the placeholder.
 */
public class AlbumsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The lists are held by reference, so changes the caller makes to them show up on the next
     * getView.
     */
    private List<String> albumnamelist, artistnamelist, albumart_path;
    private List<Integer> countlist, albumidlist;

    public AlbumsAdapter(Context ctx, List<String> albumnamelist, List<String> artistnamelist, List<Integer> countlist,
            List<Integer> albumidlist, List<String> albumart_path) {
        this.albumnamelist = albumnamelist;
        this.artistnamelist = artistnamelist;
        this.countlist = countlist;
        this.albumidlist = albumidlist;
        this.albumart_path = albumart_path;
        this.mInflater = LayoutInflater.from(ctx);
    }
    @Override
    public int getCount() {
        // albumnamelist sets the row count; artistnamelist, countlist and albumidlist must be at
        // least as long, while albumart_path may be shorter.
        return albumnamelist.size();
    }
    @Override
    public Object getItem(int position) {
        return albumnamelist.get(position);
    }
    @Override
    public long getItemId(int position) {
        return albumidlist.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied to
            // the row.
            convertView = mInflater.inflate(R.layout.albumslistview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.albums_art = (ImageView) convertView.findViewById(R.id.albums_art);
            viewHolder.albums_name = (TextView) convertView.findViewById(R.id.albums_name);
            viewHolder.albums_artist = (TextView) convertView.findViewById(R.id.albums_artist);
            viewHolder.albums_count = (TextView) convertView.findViewById(R.id.albums_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.albums_name.setText(albumnamelist.get(position));
        viewHolder.albums_artist.setText(artistnamelist.get(position));
        // Concatenating with "" turns the Integer into text; passing the number alone would be
        // taken as a string resource id.
        viewHolder.albums_count.setText(countlist.get(position) + "");
        // E.g. with three albums but only two art paths so far, row 2 gets null and shows the
        // placeholder.
        String path = position < albumart_path.size() ? albumart_path.get(position) : null;
        // decodeFile also returns null for a missing or undecodable file, which falls back to the
        // placeholder as well; the file is decoded again on every getView.
        Bitmap art = path == null ? null : BitmapFactory.decodeFile(path);
        if (art == null) {
            viewHolder.albums_art.setImageResource(R.drawable.albums_default);
        } else {
            viewHolder.albums_art.setImageBitmap(art);
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView albums_art;
        public TextView albums_name;
        public TextView albums_artist;
        public TextView albums_count;
    }

}
