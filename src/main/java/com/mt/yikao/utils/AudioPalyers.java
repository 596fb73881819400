/*
 * Plays audio from a url with one MediaPlayer at a time and reports to the given handler by
 * message code. playUrl either resumes a player that was paused on the same url, or releases the
 * old one and prepares a new one asynchronously. Listeners report start, completion and errors,
 * and the tick runnable reports the position while the track plays. pause and stop cancel the
 * tick, and stop also releases the player.
 */
package com.mt.yikao.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * 音频播放：handler 收到 2 开始，1 播放中(arg1 为当前位置)，0 播放完成，-28 出错
 */
public class AudioPalyers {
    private final Handler handler;
    private MediaPlayer player;
    private String url;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 500 ms while the player is playing and ends once it is not.
            if (player != null && player.isPlaying()) {
                handler.obtainMessage(1, player.getCurrentPosition(), 0).sendToTarget();
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioPalyers(Context context, Handler handler) {
        this.handler = handler;
    }

    public void playUrl(String url) {
        // Resuming applies only when paused on the same url; any other url, or a stopped player,
        // goes through a full prepare.
        if (paused && url.equals(this.url)) {
            paused = false;
            player.start();
            handler.sendEmptyMessage(2);
            handler.post(tick);
            return;
        }
        // The previous player and its tick are released first, so the old track does not keep
        // sounding.
        stop();
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                handler.sendEmptyMessage(2);
                handler.post(tick);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(tick);
                handler.sendEmptyMessage(0);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(tick);
                handler.sendEmptyMessage(-28);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad url or a failed setDataSource releases the player and reports the error code
            // at once.
            stop();
            handler.sendEmptyMessage(-28);
        }
    }

    public void pause() {
        handler.removeCallbacks(tick);
        // paused is set only when something was playing, so pausing a stopped or still-preparing
        // player makes the next playUrl prepare again.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void stop() {
        paused = false;
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
