/*
 * Shows each artist found in the song database with a song count, and then the songs of one chosen
 * artist. onCreateView reads every song ordered by artist and groups neighbouring rows into two
 * parallel lists of names and counts. An artist tap runs after the ad callback: it queries that
 * artist's songs, stores them in MyApplication and swaps the artist list for the song list. A song
 * tap finds the song's index in the full music list by name, sets the pause icons and starts
 * playback. onKeyDown goes back to the artist list for the back key.
 */
package com.prisatia.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.prisatia.activity.AdManager;
import com.prisatia.activity.MainActivity;
import com.prisatia.adapter.ArtistsAdapter;
import com.prisatia.adapter.SongsAdapter;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.service.NoticeService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import player.mp3.mp3player.R;

public class ArtistsFragment extends Fragment {

    /**
     * Artist names as a raw List, parallel to countlist, which holds the song counts as strings at
     * the same indexes.
     */
    List artistlist = new ArrayList<String>();
    List<String> countlist = new ArrayList<String>();

    ListView artist_music_listview;//main界面点击艺术家后显示的歌曲listview
    ListView artist_listview;   //显示全部艺术家列表的listview


    SongsAdapter songsAdapter;
    ArtistsAdapter artistsAdapter;
    AlertDialog alertDialog;

    MyApplication myApplication;
    List<Music> allmusiclist;       //获取所有音乐列表用于点击后传入服务


    /**
     * Songs of the tapped artist, shown by songsAdapter. It is filled in the artist click callback
     * and emptied by the back key.
     */
    List<Music> musiclist=new ArrayList<Music>();

    public Dao<Music, Integer> musicDao;

    /**
     * Set to true once an artist's songs are on screen.
     */
    public static boolean islistview=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.artistsfragment, container, false);

        artist_music_listview = (ListView) view.findViewById(R.id.artist_music_listview);
        artist_listview = (ListView) view.findViewById(R.id.artist_listview);
        // The adapters are built before the lists are filled, and artistsAdapter is notified after
        // grouping.
        artistsAdapter = new ArtistsAdapter(getActivity(), artistlist, countlist);
        songsAdapter = new SongsAdapter(getActivity(),musiclist);
        artist_music_listview.setAdapter(songsAdapter);
        artist_listview.setAdapter(artistsAdapter);


        myApplication=MyApplication.getInstance();
        musicDao = myApplication.getMusicDao();
         allmusiclist=MyApplication.musiclist;


        // Cleared because the fields survive a new view; otherwise the groups would be added
        // again.
        artistlist.clear();
        countlist.clear();
        try {
            // Sorting by artist makes rows of one artist adjacent, so a single pass counts them.
            List<Music> list = musicDao.queryBuilder().orderBy("artist", true).query();

            // 没有歌曲时不生成艺术家列表
            if (!list.isEmpty()) {
                String artist = list.get(0).getArtist();
                int count = 1;

                // For artists X, X, Y, reaching Y records X with count "2". Y is recorded after
                // the loop with "1".
                for (int i = 1; i < list.size(); i++) {
                    if (artist.equals(list.get(i).getArtist())) {
                        count++;
                    } else {
                        countlist.add("" + count);
                        artistlist.add(artist);
                        count = 1;
                        artist = list.get(i).getArtist();
                    }
                }

                // Adds the last group, which the loop never closes. Its name equals artist at this
                // point.
                countlist.add("" + count);
                artistlist.add(list.get(list.size() - 1).getArtist());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Notified on the UI thread once both lists are complete, so the rows show the new groups.
        artistsAdapter.notifyDataSetChanged();


        registerForContextMenu(artist_music_listview);


        // Returns false so the long press goes on to open the context menu. First the song's index
        // in the full list is stored in MyApplication.addlistposition.
        artist_music_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                Music music = (Music) artist_music_listview.getItemAtPosition(i);
                String musicid=music.getMusicName();
                // Matching is by song name: the last duplicate wins, and with no match
                // addlistposition keeps its old value.
                for (int j = 0; j < allmusiclist.size(); j++) {
                    String allmusicid=allmusiclist.get(j).getMusicName();
                    if(musicid.equals(allmusicid)){
                        MyApplication.addlistposition = j;
                    }
                }

                return false;
            }
        });

        artist_music_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Music music=(Music) artist_music_listview.getItemAtPosition(position);
                String musicid=music.getMusicName();
                // Stays 0 when no name matches, so the first song of the full list plays.
                int positiontemp = 0;
                myApplication.setIsartistsoralbums(true);    //点击的是艺术家里的音乐
                for(int i=0;i<allmusiclist.size();i++){
                    String allmusicid=allmusiclist.get(i).getMusicName();
                    if(musicid.equals(allmusicid)){
                        positiontemp=i;
                    }
                }
                /**
                 * 设置点击歌曲名字后所有状态栏和主界面播放/暂停按钮变化
                 */
                MainActivity.music_playorpause.setBackgroundResource(R.drawable.main_pause);                     //主界面“播放/暂停”按钮变
                NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop, R.drawable.main_pause);                //通知栏              播放暂停按钮状态变化
                // Posting again with id 0 replaces the shown notification with the updated pause
                // icon.
                NoticeService.mNotificationManager.notify(0, NoticeService.notification);

                // Set before playmusic, which plays the song at this index of the full list.
                myApplication.setSongsposition(positiontemp);
                myApplication.playmusic();
            }
        });

        artist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The list swap runs in the ad callback, whatever the statusCode.
                AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int statusCode) {
                        islistview=true;
                        musiclist.clear();

                        // Concatenating with "" turns the element of the raw List into a String
                        // for the query.
                        String artists = "" + artistlist.get(position);

                        try {
                            // Exact match on the artist column. On an SQLException, musiclist
                            // stays empty, but the song list is still shown.
                            List<Music> list = musicDao.queryBuilder().where().eq("artist", artists).query();
                            MyApplication.artistlist_or_albumslist = list;     //获取单个演唱歌手的歌曲列表
                            for (int i = 0; i < list.size(); i++) {
                                musiclist.add(list.get(i));
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        artist_listview.setVisibility(View.GONE);                         //点击后显示的是音乐列表的listview,将“显示全部艺术家”listview隐藏
                        artist_music_listview.setVisibility(View.VISIBLE);
                        songsAdapter.notifyDataSetChanged();

                    }
                });

            }
        });
        return view;
    }

    /**
     * For the back key, shows the artist list again and empties the songs. It returns true for any
     * key code.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            artist_listview.setVisibility(View.VISIBLE);
            artist_music_listview.setVisibility(View.GONE);
            musiclist.clear();
            songsAdapter.notifyDataSetChanged();
            artistsAdapter.notifyDataSetChanged();
        }
        return true;
    }

}
