/*
 * Shows the splash layout; after 2000 ms the inherited mHandler delivers MSG_GO_MAIN_ACTIVITY to
 * handleMessage, which opens MainActivity.
 */
package com.BraraFen.MediaPlus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.BraraFen.MediaPlus.utils.MySharedPreferences;

/**
 * 欢迎界面
 *
 */
public class SplashActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		isFirstEnter(SplashActivity.this,
						SplashActivity.this.getClass().getName());
		// 引导页不显示，始终进入主界面
		boolean mFirst = false;
				if (mFirst) {
					mHandler.sendEmptyMessageDelayed(MSG_GO_GUIDE_ACTIVITY, 2000);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN_ACTIVITY, 2000);
				}
		
	}
	
	/**
	 * 是否是第一次进入
	 */
	private boolean isFirstEnter(Context mContext, String mClsName) {
		// Returns false for a null context or an empty class name; otherwise true unless
		// guide_activity is stored as false and welcome_page is not stored as true (their defaults
		// are true and false).
		if (mContext == null || mClsName == null
				|| "".equalsIgnoreCase(mClsName))
			return false;
		return MySharedPreferences.getBoolean(
						"guide_activity", true)
						|| MySharedPreferences.getBoolean(
								"welcome_page", false);
	}	
	private final static int MSG_GO_GUIDE_ACTIVITY = 0x8002;
	private final static int MSG_GO_MAIN_ACTIVITY = 0x8001;
    @Override
	public boolean handleMessage(Message msg) {
    	switch (msg.what) {
    		case MSG_GO_GUIDE_ACTIVITY: {
    			Intent mIntent = new Intent();
    			mIntent.setClass(SplashActivity.this,
    							GuideActivity.class);
    			// Each branch finishes the splash right after starting the next screen, so back
    			// from that screen does not return here.
    			SplashActivity.this.startActivity(mIntent);
    			SplashActivity.this.finish();
    		}
    		break;
    		case MSG_GO_MAIN_ACTIVITY: {
    			Intent mIntent = new Intent();
    			mIntent.setClass(SplashActivity.this, MainActivity.class);
    			SplashActivity.this.startActivity(mIntent);
    			SplashActivity.this.finish();
    		}
    		break;
    	default:
    		break;
    	}
		return super.handleMessage(msg);
	}
}
