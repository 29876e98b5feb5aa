// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer. There is no decoder here
// (android.media.MediaPlayer under Robolectric needs every source registered), so this is a
// player state machine without output: setDataSource -> prepareAsync -> onPrepared (posted on the
// main Looper) -> start -> playing, the position advancing with SystemClock.uptimeMillis();
// the duration is DURATION_MS; pause/seekTo/stop change state and position; reaching the end
// calls onCompletion (or loops). A local file that does not exist fails with onError like a
// real player; network sources are not fetched.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final long DURATION_MS = 120000;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, END = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int state = IDLE;
    private String source;
    private long position;
    private long startedAt;
    private boolean looping;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;

    private final Runnable reachEnd = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) return;
            if (looping) {
                position = 0;
                startedAt = SystemClock.uptimeMillis();
                handler.postDelayed(this, DURATION_MS);
                return;
            }
            position = DURATION_MS;
            state = COMPLETED;
            if (onCompletion != null) onCompletion.onCompletion(IjkMediaPlayer.this);
        }
    };

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) throw new IllegalStateException("setDataSource in state " + state);
        if (TextUtils.isEmpty(path)) throw new IllegalArgumentException("empty data source");
        source = path;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PREPARING) return;
                if (isMissingLocalFile(source)) {
                    fail(MEDIA_ERROR_IO);
                    return;
                }
                state = PREPARED;
                if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
                boolean live = state == PREPARED || state == STARTED;
                // This stub reports buffering only once, at 100 percent, straight after
                // onPrepared; ijkplayer instead reports the buffered percentage repeatedly while
                // media loads.
                if (live && onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(IjkMediaPlayer.this, 100);
            }
        });
    }

    private static boolean isMissingLocalFile(String path) {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (scheme == null) return !new File(path).exists();
        return "file".equals(scheme) && (uri.getPath() == null || !new File(uri.getPath()).exists());
    }

    private void fail(int extra) {
        handler.removeCallbacks(reachEnd);
        state = ERROR;
        boolean handled = onError != null && onError.onError(this, MEDIA_ERROR_UNKNOWN, extra);
        if (!handled && onCompletion != null) onCompletion.onCompletion(this);
    }

    @Override
    public void start() {
        if (state == STARTED) return;
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == COMPLETED) position = 0;
        startedAt = SystemClock.uptimeMillis();
        state = STARTED;
        handler.postDelayed(reachEnd, DURATION_MS - position);
    }

    @Override
    public void pause() {
        if (state != STARTED) return;
        position = getCurrentPosition();
        handler.removeCallbacks(reachEnd);
        state = PAUSED;
    }

    @Override
    public void stop() {
        if (state == IDLE || state == END) return;
        handler.removeCallbacks(reachEnd);
        position = 0;
        state = STOPPED;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        position = 0;
        state = IDLE;
    }

    @Override
    public void release() {
        reset();
        state = END;
        onPrepared = null;
        onCompletion = null;
        onBufferingUpdate = null;
        onSeekComplete = null;
        onError = null;
    }

    @Override
    public void seekTo(long msec) {
        if (state == IDLE || state == ERROR || state == END) return;
        boolean playing = state == STARTED;
        handler.removeCallbacks(reachEnd);
        position = Math.max(0, Math.min(msec, DURATION_MS));
        if (state == COMPLETED) state = PAUSED;
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(reachEnd, DURATION_MS - position);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state == STARTED) return Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
        return position;
    }

    @Override
    public long getDuration() {
        return state >= PREPARED && state <= COMPLETED ? DURATION_MS : 0;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    /** No wake lock is needed: nothing is decoded. */
    @Override
    public void setWakeMode(Context context, int mode) {
    }

    /** No audio is output. */
    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    /** Nothing is buffered from a network, so there is no info to report. */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
