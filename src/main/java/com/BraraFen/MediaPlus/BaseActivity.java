/*
 * Base class for the app's screens: it registers each screen with AeeApplication for its lifetime,
 * attaches its Handler to the ControlCMD connection thread only while the screen is resumed, and
 * provides a title helper and a centred progress overlay. Subclasses get the thread's messages by
 * overriding handleMessage, which is the callback of mHandler.
 */
package com.BraraFen.MediaPlus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.BraraFen.MediaPlus.service.ControlCMD;

/**
 * 所有activivty的基类
 *
 */
public class BaseActivity extends Activity implements View.OnClickListener, Handler.Callback {
    public Handler mHandler;
    public Context mContext;
    public TextView title;
    public TextView titleLeft;
    private FrameLayout frameLayout;
    private View myView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler(this);
        mContext = this;
        AeeApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops the finished screen from the application's list, so it is not kept for good.
        AeeApplication.getInstance().getActivitys().remove(this);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void iniTitle() {
        title = findViewById(R.id.title);
        titleLeft = findViewById(R.id.titleLeft);
    }

    /**
     * 设置标题栏的显示文本
     *
     * @param info 标题栏的显示资源id
     */
    public void setTitleText(int info) {
        // Looks up the views on first use, after setContentView; if the layout has no R.id.title,
        // the call does nothing.
        if (title == null) {
            iniTitle();
        }
        if (title != null) {
            title.setText(info);
        }
    }

    /**
     * 设置标题栏的显示文本
     *
     * @param info 标题栏的显示文本
     */
    public void setTitleText(String info) {
        if (title == null) {
            iniTitle();
        }
        if (title != null) {
            title.setText(info);
        }
    }

    /**
     * Posted to mHandler, so it can be called from any thread. The first call takes the window's
     * content FrameLayout and inflates the overlay once. Later calls remove and re-add it, which
     * makes it the last child and so draws it on top, and avoids adding a view that already has a
     * parent.
     */
    public void showMyProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (frameLayout != null && myView != null) {
                    frameLayout.removeView(myView);
                    frameLayout.addView(myView);
                } else {
                    View content = getWindow().getDecorView().findViewById(android.R.id.content);
                    if (content instanceof FrameLayout) {
                        frameLayout = (FrameLayout) content;
                        myView = View.inflate(mContext, R.layout.layout_progress, null);
                        // An empty listener makes the overlay clickable, so taps on it are
                        // consumed instead of reaching the views beneath.
                        myView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        myView.setLayoutParams(lp);
                        frameLayout.addView(myView);
                    }
                }
            }
        });
    }

    public void hideMyProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the cached container and view so the next showMyProgress reuses them; with
                // no overlay shown, this call does nothing.
                if (frameLayout != null && myView != null) {
                    frameLayout.removeView(myView);
                }
            }
        });
    }

    protected void onResume() {
        // conThread may not exist yet; while the screen is paused it gets no messages from that
        // thread.
        if (ControlCMD.conThread != null)
            ControlCMD.conThread.addHandler(mHandler);
        super.onResume();
    }

    protected void onPause() {
        if (ControlCMD.conThread != null)
            ControlCMD.conThread.removeHandler(mHandler);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }


}
