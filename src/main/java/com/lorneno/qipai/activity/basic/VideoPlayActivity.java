/*
 * Plays a video whose URL arrives as the BUNDLE_OBJECT string extra. Only .avi, .mp4 or .3gp
 * endings are accepted, ignoring case; any other ending closes the screen with a toast. Playback
 * starts in onCreate with a media controller and a loading dialog. onPrepared adds a buffering
 * listener that closes the dialog once playback passes 0 percent. Leaving takes two back presses
 * within 2 seconds, and onDestroy stops playback.
 */
package com.lorneno.qipai.activity.basic;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;

public class VideoPlayActivity extends BasicActivity implements MediaPlayer.OnPreparedListener {

    private VideoView vv_video;
    private long exitTime = 0;
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_video_play);
        vv_video = (VideoView) findViewById(R.id.vv_video);
        String videoUrl = getIntent().getStringExtra("BUNDLE_OBJECT");
        // The suffix runs from the last dot, dot included. A URL with no dot gives an empty suffix
        // and is rejected. For example, ".../clip.MP4" gives ".MP4", which matches.
        int index = videoUrl.lastIndexOf(".");
        String surffix = index >= 0 ? videoUrl.substring(index) : "";
        if (null != surffix
                && (surffix.equalsIgnoreCase(".avi")
                || surffix.equalsIgnoreCase(".mp4")
                || surffix.equalsIgnoreCase(".3gp"))) {
            Uri uri = Uri.parse(videoUrl);
            vv_video.setVideoURI(uri);
            MediaController mController = new MediaController(this,
                    false);
            mController.show();
            vv_video.setMediaController(mController);
            mController.setMediaPlayer(vv_video);
            vv_video.requestFocus();
            vv_video.start();
            vv_video.setOnPreparedListener(this);
            // 弹出Loading
            alert = AlertDialogUtil.showLoading(this, 300, 300);
            alert.show();
        } else {
            // The toast names the rejected suffix, which is empty when the URL has no dot.
            showLongToast("不支持" + surffix + "的视频格式");
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alert != null) {
            AlertDialogUtil.LoadingDismis(alert);
            alert = null;
        }

        // Playback is paused, stopped and suspended before the field is cleared.
        if (vv_video != null) {
            vv_video.pause();
            vv_video.stopPlayback();
            vv_video.suspend();
            vv_video = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnValue = false;

        // Every back event is consumed, because true is returned. Only the first down event
        // (repeat count 0) counts toward exiting, so holding the key is not counted as a second
        // press. The loading dialog is dismissed on that first press, even if no second press
        // follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    // 退出页面时消除dialog
                    AlertDialogUtil.LoadingDismis(alert);
                    alert = null;
                    exitVideo();
                }
            }
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    private void exitVideo() {
        // exitTime starts at 0, so the first press always shows the hint and records the time. A
        // press within 2000 ms of the recorded time finishes the screen. For example, presses at t
        // and t+1500 ms exit; at t and t+2500 ms the second press only shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出视频播放",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            int currentPosition;
            int duration;

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                currentPosition = vv_video.getCurrentPosition();

                duration = vv_video.getDuration();

                // Gives the playback position as a whole percentage of the duration; for example,
                // 30000 of 120000 ms gives 25.
                int time = currentPosition * 100 / duration;

                SeekBar seekBar = new SeekBar(VideoPlayActivity.this);

                seekBar.setProgress(time);

                seekBar.setSecondaryProgress(percent);

                // Because the percentage is an integer, the dialog closes at the first update
                // where playback reaches at least 1 percent.
                if(time>0){
                    if (alert != null) {
                        // 开始播放后关闭Loading
                        AlertDialogUtil.LoadingDismis(alert);
                        alert = null;
                    }
                }

                if(time==100){
                    LogUtil.myD("视频播放结束");
                }
            }
        });
    }

}
