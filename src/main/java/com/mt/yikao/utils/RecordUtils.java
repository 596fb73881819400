/*
 * Records microphone audio to MP3 files and plays recordings back, including playlists made of
 * several segments played one after another. One lazily created instance holds the recorder, the
 * player and the segment position. resolveRecord creates a new uniquely named file and starts
 * recording, and resolveStopRecord stops it and returns that path; both keep AppConstant.IsRecord
 * in step. resolvePlayRecord looks up a player id in AppConstant.urlsList, splits its
 * comma-separated addresses and plays the first one. Its handler then calls it again with each
 * next address until the last finishes, reporting progress through OnPlayListen.
 */
package com.mt.yikao.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.mt.yikao.app.AppConstant;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/*
录音工具*/

public class RecordUtils {
    private static RecordUtils instance = null;
    /**
     * 录音实例化工具
     */
    public MP3Recorder mRecorder;
    /**
     * 播放实例话工具
     */
    public AudioPalyers audioPlayer;
    /**
     * 录音地址
     */
    String filePath;
    OnPlayListen onPlayListen;
    RecordUtils recordUtils;
    private List<String> urlList =new ArrayList<String>();
    /**
     * Index of the segment now playing. At 0, the next resolvePlayRecord call treats its argument
     * as a player id to look up; at any other value, the argument is already a segment address. It
     * is reset to 0 on completion, on error, on a bad address and on stop.
     */
    private int postion = 0;//当前播放的段落下标
    /**
     * Segments of the current playlist, built with Arrays.asList, so the list has a fixed size.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Creates the instance on the first call, without any locking.
     */
    public static RecordUtils Instense(){
        if (instance==null){
            instance = new RecordUtils();
        }
            return instance;
    }

    /*开始录音*/
    public void resolveRecord(final Context context){
        // The app directory is created first; if that fails, a toast is shown and nothing is
        // recorded.
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(context, "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //随机生成文件名
        filePath = FileUtils.getAppPath()+ UUID.randomUUID().toString()+".mp3";
        //创建执行录音方法，设置录音文件保存位置
        mRecorder = new MP3Recorder(new File(filePath));
        // The Handler binds to the calling thread's Looper, so this method must run on a thread
        // that has one; message 22 from the recorder shows a missing-microphone-permission toast.
        mRecorder.setErrorHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==22){
                    Toast.makeText(context, "没有麦克风权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //开始录音
        try {
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "录音出现异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set only after start succeeds, since a failed start returns early.
        AppConstant.IsRecord = true;
    }
    /*关闭录音*/
    public String resolveStopRecord(){
        // Stopping also resets the playlist position.
        postion = 0;
        if(mRecorder!=null&&mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
        AppConstant.IsRecord = false;
        // Returns the last path resolveRecord stored, or null if it was never called.
        return TextUtils.isEmpty(filePath) ? null:filePath;
    }
    /*根据playerId播放录音，多段地址依次播放*/
    public void resolvePlayRecord(final Context context,String playerId){
        String uurl="";
        // If several entries match playerId, the loop keeps the last one. Example: urls
        // "a.mp3,b.mp3,c.mp3" gives list [a.mp3, b.mp3, c.mp3] and plays a.mp3 first.
        if (postion==0){//第一次播放之前  获得第一段的集合
            if(AppConstant.urlsList.size()>0){
                for (int i = 0 ;i<AppConstant.urlsList.size();i++){
                    if (playerId.equals(AppConstant.urlsList.get(i).getPlayerId())){
                        uurl = AppConstant.urlsList.get(i).getUrls();//完整的地址
                        String[] split = uurl.split(",");
                        list = Arrays.asList(split);
                        if (list.size()>0){
                            uurl = list.get(postion);//第一段
                            LogUtils.e(postion+"position");
                        }
                    }
                }
            }
        }else{
            // When called from the completion handler, the argument is already the next segment's
            // address.
            uurl= playerId;//完整的地址
        }
        // Accepted addresses are existing local files or strings starting with "http"; anything
        // else, including the empty result of an unmatched player id, goes to the else branch.
        if (!TextUtils.isEmpty(uurl)
                && (new File(uurl).exists()||uurl.startsWith("http")||uurl.startsWith("https"))){
            // A new player and Handler are created for every segment, and the Handler uses the
            // calling thread's Looper.
            audioPlayer = new AudioPalyers(context, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        case 1:
                            if (onPlayListen!=null){
                                onPlayListen.playling();
                            }
                            break;
                        case 2:
                            LogUtils.e("开始播放");
                            if (onPlayListen!=null){
                                onPlayListen.playStart();
                            }
                            break;
                        // Completion with the example list: the position goes 0→1 and plays b.mp3,
                        // then 1→2 and plays c.mp3. When c.mp3 ends, the position equals size-1,
                        // so palySuccess fires and the position returns to 0. A single-segment
                        // list finishes at once.
                        case 0:
                            if (list.size()>1){
                                if (postion!=list.size()-1){
                                    postion++;
                                    resolvePlayRecord(context,list.get(postion));
                                    LogUtils.e("播放第二段"+list.get(postion));
                                }else {
                                    if (onPlayListen!=null){
                                        onPlayListen.palySuccess();
                                    }
                                    postion=0;
                                    LogUtils.e("播放结束");
                                }
                            }else {
                                if (onPlayListen!=null){
                                    onPlayListen.palySuccess();
                                }
                                postion=0;
                                LogUtils.e("播放结束");
                            }
                            break;

                        // Message -28 resets the position and reports playError.
                        case -28:
                            LogUtils.e("播放错误");
                            postion=0;
                            if (onPlayListen!=null){
                                onPlayListen.playError();
                            }
                            break;
                    }
                }
            });
            audioPlayer.playUrl(uurl);
        }else{//播放地址错误
            postion=0;
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            if (onPlayListen!=null){
                onPlayListen.playError();
            }
        }
    }
    /**
     * Plays the given path on the player created by the last resolvePlayRecord, so that method
     * must have run first.
     */
    public void xuPlay(String filePath){
        audioPlayer.playUrl(filePath);
    }
    //暂停播放  返回音频时长
    public long PausePlayer(){
        // Pauses the current player and returns the duration it reports, or 0 when nothing has
        // been played yet.
        long duration =0;
        if (audioPlayer!=null){
            audioPlayer.pause();
             duration = audioPlayer.getDuration();
        }
        return duration;
    }

    /**
     * Returns 0 when the file cannot be opened or prepared.
     */
    public  int getDuration(String path) {
        // The duration is in milliseconds, as MediaPlayer reports it; the player is released in
        // finally even when preparing fails, and only IOException is caught.
        MediaPlayer mediaPlayer = new MediaPlayer();
        int duration = 0;
        try {
            mediaPlayer.setDataSource(path);
            // 设置数据源之后必须调用prepare()方法，完成初始化工作状态。
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    public void setUrls(List<String> urls){
        urlList = urls;
    }
    public interface OnPlayListen{
        void palySuccess();//播放成功
        void playError();//播放错误
        void playling();//播放中
        void playStart();//开始播放
    }
    public void setOnPlayListen( OnPlayListen onPlayListen) {
        this.onPlayListen = onPlayListen;
    }
}
