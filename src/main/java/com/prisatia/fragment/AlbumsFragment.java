/*
 * Shows the albums found in the song database, and then the songs of one chosen album.
 * onCreateView reads every song ordered by album and groups neighbouring rows into parallel lists:
 * name, artist, song count and album id. On a worker thread it then looks up album art paths.
 * Tapping an album runs after the ad callback: it loads that album's songs, stores them in
 * MyApplication and swaps the album list for the song list. Tapping a song finds its index in the
 * full music list by name, switches the main screen and notification buttons to pause, and starts
 * playback. onKeyDown reverses the swap for the back key.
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
import com.prisatia.adapter.AlbumsAdapter;
import com.prisatia.adapter.SongsAdapter;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.service.NoticeService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import player.mp3.mp3player.R;

public class AlbumsFragment extends Fragment {

    /**
     * Taken from MyApplication in onCreateView and used both to build the album list and to load
     * one album's songs.
     */
    public Dao<Music, Integer> musicDao;
    ListView albums_listview;
    ListView albums_music_listview;

    /**
     * Used only to load album art paths, and shut down in onDestroy.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(5);

    /**
     * Songs of the tapped album, shown by songsAdapter. It is filled in the album click callback
     * and emptied by the back key.
     */
    List<Music> musiclist = new ArrayList<Music>();
    List<Music> allmusiclist;       //获取所有音乐列表用于点击后传入服务
    /**
     * The next five lists run in parallel: index i of each describes the same album, in the order
     * of the database query.
     */
    List<String> albumnamelist = new ArrayList<String>();
    List<String> artistnamelist = new ArrayList<String>();
    List<Integer> countlist = new ArrayList<Integer>();
    List<Integer> albumidlist = new ArrayList<Integer>();
    List<String> albumart_path = new ArrayList<String>();

    SongsAdapter songsAdapter;
    AlbumsAdapter albumsAdapter;

    public static boolean isrestartload=true;
    /**
     * Set to true once an album's songs are on screen.
     */
    public static boolean islistview=false;

    AlertDialog alertDialog;

    MyApplication myApplication;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.albumsfragment, container, false);
        findView(view);
        myApplication=MyApplication.getInstance();
        musicDao = myApplication.getMusicDao();
        allmusiclist=MyApplication.musiclist;
        // The fields outlive the view, so they are cleared here; if onCreateView runs again, the
        // groups are not appended twice.
        countlist.clear();
        artistnamelist.clear();
        albumnamelist.clear();
        albumidlist.clear();
        albumart_path.clear();
        /**
         * 从数据库获取唱片数据
         */
        try {

            // Sorting by album puts rows of the same album next to each other, which the single
            // grouping pass below relies on.
            List<Music> albumlist = musicDao.queryBuilder().orderBy("album", true).query();


            // With no songs, get(0) throws and the catch below leaves every list empty.
            String artist = albumlist.get(0).getArtist();
            String albumname = albumlist.get(0).getAlbum();
            int albumid = albumlist.get(0).getAlbumid();
            int count = 1;

            // Each change of album name closes the group before it. For albums A, A, B, seeing B
            // records A with count 2; B's count of 1 is added after the loop.
            for (int i = 1; i < albumlist.size(); i++) {
                if (albumname.equals(albumlist.get(i).getAlbum()))
                    count++;

                else {
                    countlist.add(count);
                    artistnamelist.add(artist);
                    albumnamelist.add(albumname);
                    albumidlist.add(albumid);
                    count = 1;
                    // Artist and id of a group inside the loop come from the group's first row.
                    artist = albumlist.get(i).getArtist();
                    albumname = albumlist.get(i).getAlbum();
                    albumid = albumlist.get(i).getAlbumid();
                }
            }
            // Closes the last group, which the loop never records. Here artist and id come from
            // the last row, not from the group's first row as inside the loop.
            countlist.add(count);
            artistnamelist.add(albumlist.get(albumlist.size() - 1).getArtist());
            albumnamelist.add(albumlist.get(albumlist.size() - 1).getAlbum());
            albumidlist.add(albumlist.get(albumlist.size() - 1).getAlbumid());

        } catch (Exception e) {

            e.printStackTrace();
        }
        // Runs on the UI thread after the lists are filled, so the album rows appear without
        // waiting for the art paths.
        albumsAdapter.notifyDataSetChanged();
        // isrestartload is static, so it holds for every instance. Art is loaded only while it is
        // true.
        if(isrestartload) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // Paths are appended in albumidlist order, so index i in both lists refers
                    // to the same album. The list is filled on a worker thread after the adapter
                    // was notified.
                    for (int i = 0; i < albumidlist.size(); i++) {
                        albumart_path.add(myApplication.getAlbumArt(getActivity(), albumidlist.get(i)));
                    }
                }
            });
        }

        return view;
    }

    /**
     * Must run before the lists are filled in onCreateView, because albumsAdapter is notified
     * there and needs to exist.
     */
    public void findView(View view) {

        albums_music_listview=(ListView)view.findViewById(R.id.albums_music_listview);
        albums_listview = (ListView) view.findViewById(R.id.albums_listview);
        songsAdapter = new SongsAdapter(getActivity(), musiclist);
        albums_music_listview.setAdapter(songsAdapter);

        albumsAdapter = new AlbumsAdapter(getActivity(), albumnamelist, artistnamelist, countlist, albumidlist, albumart_path);
        albums_listview.setAdapter(albumsAdapter);

        // The context menu of the song list opens after the long-click listener below has stored
        // the song's position.
        registerForContextMenu(albums_music_listview);


        // Returning false leaves the long press unconsumed, so the context menu still opens.
        // Before that, the song's index in the full list goes to MyApplication.addlistposition.
        albums_music_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                Music music = (Music) albums_music_listview.getItemAtPosition(i);
                String musicid = music.getMusicName();
                // Songs are matched by name. With duplicate names the last match wins; with no
                // match, addlistposition keeps its old value.
                for (int j = 0; j < allmusiclist.size(); j++) {
                    String allmusicid = allmusiclist.get(j).getMusicName();
                    if (musicid.equals(allmusicid)) {
                        MyApplication.addlistposition = j;
                    }
                }

                return false;
            }
        });


        albums_music_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Music music = (Music) albums_music_listview.getItemAtPosition(position);
                String musicid = music.getMusicName();
                // Stays 0 if no name matches, so the first song of the full list plays.
                int positiontemp = 0;
                myApplication.setIsartistsoralbums(true);    //点击的是专辑里的音乐
                for (int i = 0; i < allmusiclist.size(); i++) {
                    String allmusicid = allmusiclist.get(i).getMusicName();
                    if (musicid.equals(allmusicid)) {
                        positiontemp = i;
                    }
                }
                /**
                 * 设置点击歌曲名字后所有状态栏和主界面播放/暂停按钮变化
                 */
                MainActivity.music_playorpause.setBackgroundResource(R.drawable.main_pause);                     //主界面“播放/暂停”按钮变
                NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop, R.drawable.main_pause);                //通知栏              播放暂停按钮状态变化
                // Re-posting under the same id 0 updates the existing notification with the pause
                // icon.
                NoticeService.mNotificationManager.notify(0, NoticeService.notification);

                // The position has to be set before playmusic, which plays the song at that index
                // of the full list.
                myApplication.setSongsposition(positiontemp);
                myApplication.playmusic();
            }
        });

        albums_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

               // The switch to the song list happens in the ad callback, whatever statusCode it
               // reports.
               AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                   @Override
                   public void showFinish(int statusCode) {
                       islistview = true;
                       musiclist.clear();
                       try {
                           // position indexes albumnamelist in the same order as the adapter rows.
                           String albumname = "" + albumnamelist.get(position);
                           // Exact match on the album column. If the query fails, the catch leaves
                           // musiclist empty, but the song list is still shown.
                           List<Music> list = musicDao.queryBuilder().where().eq("album", albumname).query();
                           MyApplication.artistlist_or_albumslist = list;                   //获取单个专辑的歌曲列表
                           for (int i = 0; i < list.size(); i++) {
                               musiclist.add(list.get(i));
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       albums_listview.setVisibility(View.GONE);                         //点击后显示的是音乐列表的listview,将“显示全部专辑”listview隐藏
                       albums_music_listview.setVisibility(View.VISIBLE);
                       songsAdapter.notifyDataSetChanged();

                   }
               });

            }
        });


    }

    /**
     * For the back key, shows the album list again and empties the song list. It returns true for
     * every key code, not only back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            albums_listview.setVisibility(View.VISIBLE);
            albums_music_listview.setVisibility(View.GONE);
            musiclist.clear();
            songsAdapter.notifyDataSetChanged();
            albumsAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops new tasks from being accepted; an art-loading task already queued still runs.
        executorService.shutdown();
    }

}
