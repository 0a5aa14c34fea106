/*
 * Home screen that shows whether the camera is connected and opens the settings, live view and
 * playback screens. Connection changes arrive on connectHandler, while LibVLC events and
 * connection-thread messages both reach handleMessage through the inherited mHandler, which
 * onResume registers and onPause removes. Live view plays the camera's RTSP stream and waits for a
 * player event before opening VideoPlayerActivity; playback starts DownLoadFileThread and polls
 * until the file list has been read.
 */
package com.BraraFen.MediaPlus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BraraFen.MediaPlus.parseconfig.DownLoadFileThread;
import com.BraraFen.MediaPlus.playback.PlayBackActivity;
import com.BraraFen.MediaPlus.service.ControlCMD;
import com.BraraFen.MediaPlus.setting.SettingActivity;
import com.BraraFen.MediaPlus.softwareupdate.UpdateManager;
import com.BraraFen.MediaPlus.utils.Constants;
import com.BraraFen.MediaPlus.utils.MyToast;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

public class MainActivity extends BaseActivity {
    private LibVLC mLibVLC;
    private TextView notConnectInfo;
    private ImageView connectStatus;
    private ImageView connectStatusEnter;
    private FrameLayout playback;
    private long exitTime;
    protected UpdateManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_general);
        init();
    }

    private void init() {
        findViewById(R.id.set).setOnClickListener(this);
        findViewById(R.id.show_video).setOnClickListener(this);
        playback = findViewById(R.id.see_picture);
        playback.setOnClickListener(this);
        connectStatus = findViewById(R.id.connect_status);
        connectStatusEnter = findViewById(R.id.connect_status_enter);
        notConnectInfo = findViewById(R.id.not_connect_info);
    }
    
    /**
     * Created without a Looper argument while the activity is being built, so it runs on the main
     * thread and can touch views; only message 32778 triggers a refresh.
     */
    private Handler connectHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 32778:
                reFreshView();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    private void reFreshView() {
        if (AeeApplication.getInstance().isConnect) {
            connectStatus.setImageResource(R.drawable.connect);
            notConnectInfo.setVisibility(View.GONE);
            connectStatusEnter.setVisibility(View.VISIBLE);
        } else {
            connectStatus.setImageResource(R.drawable.not_connect);
            notConnectInfo.setVisibility(View.VISIBLE);
            connectStatusEnter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        if (!AeeApplication.getInstance().isConnect) {
            ControlCMD.getInstance();
        }
        // BaseActivity.onResume also adds mHandler, so the connection thread sends to both
        // handlers; onPause removes both.
        if(ControlCMD.conThread != null){
       		ControlCMD.conThread.addHandler(connectHandler);
        }
        
        // Redrawn on every resume, because the connection can change while another screen is in
        // front and connectHandler is not registered then.
        reFreshView();

        try {
            // Wrapped in try/catch so a failure here still reaches super.onResume, which Android
            // requires.
            EventHandler.getInstance().addHandler(mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            EventHandler.getInstance().removeHandler(mHandler);
            if(ControlCMD.conThread != null){
           		ControlCMD.conThread.removeHandler(connectHandler);
            }
            if (manager != null) {
                manager.isShow = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. exitTime starts at 0, so the first press
            // always shows the toast; a second press 1500 ms later finishes and ends the process
            // with System.exit, while one 2500 ms later only shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, R.string.exit_toast, Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set:  //设置界面
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.show_video:
                // Without a connection the Wi-Fi settings screen opens; otherwise the overlay
                // stays until a player event in handleMessage hides it.
                if (!AeeApplication.getInstance().isConnect) {
                    // 跳转到WIFI切换界面
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                } else {
                    showMyProgress();

                    try {
                        mLibVLC = Util.getLibVlcInstance();

                        if (mLibVLC != null) {

                            // Any running stream is stopped before the live URL is opened on the
                            // same shared instance.
                            if (mLibVLC.isPlaying()) {
                                mLibVLC.stop();
                            }
                            String pathUri = "rtsp://" + Constants.IP + "/live";
                            mLibVLC.playMyMRL(pathUri);
                        }
                    } catch (LibVlcException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.see_picture: {

                if (!AeeApplication.getInstance().isConnect) {
                    MyToast.showInfo(R.string.connect_info, true);

                } else {
                    // Stays disabled until the list screen opens, so repeated taps cannot start
                    // more download threads; if starting the thread throws, the button is enabled
                    // again and the switch exits.
                    playback.setEnabled(false);
                    showMyProgress();
                    final Intent intentpicture = new Intent();
                    try {
                        DownLoadFileThread dlft = new DownLoadFileThread();
                        dlft.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        playback.setEnabled(true);
                        break;
                    }
                    // Polls isReadFinish every 100 ms on the main looper without blocking it, so the
                    // overlay shows while the list is read; the read itself gives up after 10 s.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (AeeApplication.getInstance().isReadFinish == false) {
                                mHandler.postDelayed(this, 100);
                                return;
                            }
                            hideMyProgress();
                            intentpicture.setClass(MainActivity.this, PlayBackActivity.class);
                            PlayBackActivity.from = 0;
                            playback.setEnabled(true);
                            startActivity(intentpicture);
                        }
                    });

                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reads the event code from the message Bundle; a message without one gives 0 and goes to
     * default, which only hides the overlay.
     */
    public boolean handleMessage(android.os.Message msg) {
        Intent intent = new Intent();
        switch (msg.getData().getInt("event")) {
            // 260 has no break, so it opens the player and then falls into 261, which also hides
            // the overlay.
            case 260:
                intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
                startActivity(intent);
            case 261:
                hideMyProgress();
                break;
            // These codes leave the overlay as it is.
            case 262:
            case 265:
            case 268:
                break;
            // The dialog has only a dismiss button that does nothing, and touches outside it
            // cannot close it.
            case 266: {
                AlertDialog dlg = new AlertDialog.Builder(this)
                        .setTitle("Message")
                        .setMessage("Please Connect WIFI Of Camera!")
                        .setNegativeButton("I Know", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
                dlg.setCanceledOnTouchOutside(false);
                dlg.show();
                hideMyProgress();
                break;
            }
            case 274:
                hideMyProgress();
                // The player opens only when the event's data value is positive; otherwise only
                // the overlay is removed.
                if (msg.getData().getInt("data") > 0) {
                    intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                hideMyProgress();
                break;
        }
        // Returning false lets Handler also call its own handleMessage, which does nothing for
        // mHandler.
        return false;
    }

}
