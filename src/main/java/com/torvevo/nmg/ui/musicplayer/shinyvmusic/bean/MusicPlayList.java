/*
 * Keeps the music player's play queue and current song, mirrored to the xUtils database table of
 * Music rows. A lazily created singleton owns the DbManager, and the queue is a static list. It is
 * filled either from a caller's list, which replaces the stored rows, or from the database when
 * nothing is in memory. Navigation moves curMusic through the queue by position, in order or at
 * random depending on the PlayService play mode. The database handle is set only when getInstance
 * first builds the instance, so queryMusicList and the save paths depend on getInstance having
 * run.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean;

import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.ListManager;

import java.util.List;
import java.util.Random;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MusicPlayList {
    /**
     * Static, so every reference sees the same queue; it is null until setQueue assigns it, and
     * the methods that index, search or clear it assume it is non-null.
     */
    private static List<Music> queue;
    private static MusicPlayList instance;
    /**
     * Found by indexOf, which uses equals, so position lookups work only while this song is one of
     * the queue's entries.
     */
    private Music curMusic;
    private static DbManager db;

    private MusicPlayList() {
        db = x.getDb(MyApplication.getDaoConfig());
    }

    /**
     * Creates the instance, and with it the database handle, on the first call; no locking is
     * done.
     */
    public static MusicPlayList getInstance() {
        if (instance == null)
            instance = new MusicPlayList();
        return instance;
    }

    /***
     * Saves the given list as the new queue unless it matches the stored queue.
     * @param musicList
     * @return
     */
    public MusicPlayList saveAndReturnMusicList(List<Music> musicList) {
        List<Music> musicLists = null;
        try {
            musicLists = MusicPlayList.getInstance().getQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compares against the in-memory queue first, then against the stored rows; with neither
        // present, the new list is simply saved.
        if (musicLists != null && musicLists.size() > 0) {
            addQueueAndSaveDB(musicList, musicLists);
        } else {
            MusicPlayList.getInstance();
            List<Music> musics = MusicPlayList.queryMusicList();
            if (musics != null && musics.size() > 0) {
                addQueueAndSaveDB(musicList, musics);
            } else {
                deleteDataAndSetQueue(musicList);
            }
        }
        return MusicPlayList.getInstance();
    }

    private void addQueueAndSaveDB(List<Music> musicList, List<Music> musicLists) {
        // A null or empty incoming list leaves both queue and database untouched.
        if (musicList != null && musicList.size() > 0) {
            int listId = musicList.get(0).getListId();
            // The lists count as the same queue only when both first entries carry the same
            // non-zero list id and ListManager finds equal contents. E.g. ids 5 and 5 with the
            // same songs keep the current queue and position, while id 0 or differing ids always
            // replace it.
            if (listId != 0 && listId == musicLists.get(0).getListId()) {
                boolean equalCollection = ListManager.isEqualCollection(musicList, musicLists);
                if (!equalCollection) {
                    deleteDataAndSetQueue(musicList);
                }
            } else {
                deleteDataAndSetQueue(musicList);
            }
        }
    }

    /**
     * Replaces every stored Music row with the given list and makes that list the queue with its
     * first song current. A DbException from delete or save skips setQueue, so the in-memory queue
     * keeps its old contents.
     */
    private void deleteDataAndSetQueue(List<Music> musicList) {
        try {
            db.delete(Music.class);
            db.saveBindingId(musicList);
            MusicPlayList.getInstance().setQueue(musicList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * add the list be interseted if it is not empty.
     * @param nextMusicList
     */
    public void setNextMusicList(List<Music> nextMusicList) {
        List<Music> musicLists = null;
        try {
            musicLists = MusicPlayList.getInstance().getQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the stored rows when nothing is in memory; if both are empty, the chosen
        // list becomes the whole queue.
        if (musicLists == null || musicLists.size() == 0) {
            MusicPlayList.getInstance();
            musicLists = MusicPlayList.queryMusicList();
        }
        if (musicLists == null || musicLists.size() == 0) {
            deleteDataAndSetQueue(nextMusicList);
        } else {
            // The chosen songs stand right after the playing one, each once: a queued song is
            // moved there, a new one added. Their place is taken after the moved songs leave
            // theirs, and the playing song stays current.
            Music playing = curMusic;
            // This changes the caller's list: the playing song is taken out so it is neither moved
            // nor duplicated.
            nextMusicList.remove(playing);
            musicLists.removeAll(nextMusicList);
            // E.g. queue [A,B,C,D] playing B with chosen [D,A]: removeAll leaves [B,C], and
            // inserting after B gives [B,D,A,C].
            musicLists.addAll(musicLists.indexOf(playing) + 1, nextMusicList);
            deleteDataAndSetQueue(musicLists);
            // Needed because deleteDataAndSetQueue resets the current song to index 0.
            setCurrentPlay(musicLists.indexOf(playing));
        }
    }

    /**
     * Returns null only when both the in-memory queue and the stored rows are empty; stored rows
     * are loaded into memory with the first song current.
     */
    public MusicPlayList getMusicLists() throws Exception {
        List<Music> musicLists = MusicPlayList.getInstance().getQueue();
        if (musicLists == null || musicLists.size() <= 0) {
            MusicPlayList.getInstance();
            List<Music> musics = MusicPlayList.queryMusicList();
            if (musics != null && musics.size() != 0) {
                MusicPlayList.getInstance().setQueue(musics);
            } else {
                return null;
            }
        }
        return MusicPlayList.getInstance();
    }

    /**
     * Null on a database error; callers test for null and emptiness together.
     */
    public static List<Music> queryMusicList() {
        List<Music> musics = null;
        try {
            musics = db.findAll(Music.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return musics;
    }

    public void setQueue(List<Music> list) {
        queue = list;
        // Assigning a queue always selects its first song and drops any earlier current song; for
        // an empty list curMusic stays as it was.
        setCurrentPlay(0);
    }

    public void setQueueNoPosition(List<Music> list) {
        queue = list;
        setCurrentPlay(0);
    }

    public List<Music> getQueue() throws Exception {
        return queue;
    }

    public Music getCurrentPlay() {
        // Selects the first song lazily; the result is still null when the queue is empty.
        if (curMusic == null) {
            setCurrentPlay(0);
        }
        return curMusic;
    }

    public Music getCurrentPlayNoPosition() {
        if (curMusic == null) {
            setCurrentPlay(0);
        }
        return curMusic;
    }

    /**
     * 0 when nothing is selected, and -1 when curMusic is no longer in the queue.
     */
    public int getQueuePosition() {
        if (curMusic == null) {
            return 0;
        }
        return queue.indexOf(curMusic);
    }

    /**
     * An out-of-range index leaves curMusic unchanged and returns -1, e.g. index 3 on a queue of
     * 3; otherwise returns the chosen song's id.
     */
    public int setCurrentPlay(int index) {
        if (queue.size() > index && index >= 0) {
            curMusic = queue.get(index);
            return curMusic.getId();
        } else {
            return -1;
        }
    }

    public void deleteMusic(Music music){
        // Entries are matched by songId, while removal and the database delete use the passed
        // object itself.
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getSongId()==music.getSongId()){
                queue.remove(music);
                try {
                    db.delete(music);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * delete all data
     */
    public void deleteAllMusic() {
        // Unlike clear, this also deletes every stored row, but it leaves curMusic set.
        queue.clear();
        try {
            db.delete(Music.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public Music getNextMusic() {
        if (queue.isEmpty())
            return null;
        // In single and cycle modes the index steps forward and wraps, so with 4 songs index 3
        // goes to 0; a current song missing from the queue gives -1, so play starts at 0. Any
        // other mode picks a random index, which may repeat the current song.
        int index = queue.indexOf(curMusic);
        int playMode = AppService.getInstance().getmPlayService().getPlayMode();
        if (playMode == PlayService.SINGLETYPE || playMode == PlayService.CYCLETYPE) {
            index += 1;
            if (index >= queue.size())
                index = 0;
        } else {
            index = new Random().nextInt(queue.size());

        }
        curMusic = queue.get(index);
        return curMusic;

    }

    public Music getPrevMusic() {
        if (queue.isEmpty())
            return null;
        // Mirror of getNextMusic: index 0 wraps to the last song, and a missing current song (-1)
        // steps to -2, which also wraps to the last.
        int index = queue.indexOf(curMusic);
        int playMode = AppService.getInstance().getmPlayService().getPlayMode();
        if (playMode == PlayService.SINGLETYPE || playMode == PlayService.CYCLETYPE) {
            index -= 1;
            if (index < 0)
                index = queue.size() - 1;
        } else {
            index = new Random().nextInt(queue.size());
        }
        curMusic = queue.get(index);
        return curMusic;

    }

    /**
     * Forgets the queue contents and current song in memory only; the stored rows remain, so
     * getMusicLists can load them again.
     */
    public void clear() {
        queue.clear();
        curMusic = null;
    }

}
