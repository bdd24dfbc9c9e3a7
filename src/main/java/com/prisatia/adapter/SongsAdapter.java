/*
 * List adapter that shows each Music entry as a row of title, artist and formatted duration. Rows
 * are recycled, with their three text views kept in a ViewHolder stored as the view's tag.
 */
package com.prisatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisatia.bean.Music;
import com.prisatia.common.Timecontrol;

import java.util.List;

import player.mp3.mp3player.R;

public class SongsAdapter extends BaseAdapter{
    private Context ctx;
    private LayoutInflater mInflater;
    private List<Music> musiclist; 
    public SongsAdapter(Context ctx, List<Music> musiclist) {
        this.ctx = ctx;
        this.musiclist = musiclist;
        this.mInflater = LayoutInflater.from(ctx);
    }
    @Override
    public int getCount() {
        return musiclist.size();
    }
    @Override
    public Object getItem(int position) {
        // Unlike getItemId, which returns the position, this returns the Music object itself.
        return musiclist.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Read before the recycle check, since every branch fills the row from this entry.
    	Music music = musiclist.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated only when no row is recycled; the holder saves repeated findViewById calls
            // on scrolled rows.
            convertView = mInflater.inflate(R.layout.songslistview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.songs_title);
            viewHolder.artist = (TextView) convertView.findViewById(R.id.songs_artists);
            viewHolder.time = (TextView) convertView.findViewById(R.id.songs_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A song with no stored time is shown as a duration of 0; otherwise the value is converted
        // with Long.valueOf before formatting.
        Long htime = 0L;
        if(music.getMusicTime() != null){
        	htime = Long.valueOf(music.getMusicTime());
        }
        viewHolder.title.setText(music.getMusicName());
        viewHolder.artist.setText(music.getArtist());
        // Timecontrol.timetoString turns the number into the text shown in the time column.
        viewHolder.time.setText(Timecontrol.timetoString(htime));
        return convertView;
    }

    static class ViewHolder {
        public TextView title;
        public TextView artist;
        public TextView time;
    }

}
