/*
 * Shows one camera photo full screen and lets the user delete it from the camera. onCreate reads
 * the URL and file name from the intent, then loads the image through the application's
 * BitmapUtils with a CustomBitmapLoadCallBack that drives a circular progress bar and fades the
 * bitmap in. The delete button opens a confirmation dialog. On OK a delete command for
 * DCIM/100MEDIA/<name> is sent, and a successful reply removes the item from PlayBackActivity's
 * list and closes the screen.
 */
package com.BraraFen.MediaPlus.photoview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.BraraFen.MediaPlus.AeeApplication;
import com.BraraFen.MediaPlus.BaseActivity;
import com.BraraFen.MediaPlus.R;
import com.BraraFen.MediaPlus.bean.ReceiveMsg;
import com.BraraFen.MediaPlus.bean.SendMsg;
import com.BraraFen.MediaPlus.playback.PlayBackActivity;
import com.BraraFen.MediaPlus.service.ControlCMD;
import com.BraraFen.MediaPlus.softwareupdate.DialogView;
import com.BraraFen.MediaPlus.utils.Constants;
import com.BraraFen.MediaPlus.utils.MyToast;
import com.BraraFen.MediaPlus.widget.CircleProgressBar;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageViewActivity extends BaseActivity{

	/**
	 * Folder prefix on the camera; the file name from the intent is appended to it to form the
	 * delete path.
	 */
	private static final String delPath = "DCIM/100MEDIA/";
	private String fileURL = null;
	private String curname = null;
	private ImageView btdelete = null;
	private DialogView dialogView;
	private ImageView btdown = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.image_view);
		fileURL = this.getIntent().getStringExtra("fileURL");
		curname = this.getIntent().getStringExtra("fileName");

		setTitleText(curname);
		findViewById(R.id.delete_image).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		CircleProgressBar progressBar = findViewById(R.id.circleProgressbard);
		PhotoView photoView = findViewById(R.id.photoViewd);
		// The callback holds the progress bar so that load events can update it.
		AeeApplication.getInstance().getBitmapUtils().display(photoView, fileURL, new CustomBitmapLoadCallBack(progressBar));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	
    /**
     * Shows 'Waiting.' before the load, a percentage while bytes arrive and 'Failed.' on error.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private CircleProgressBar progress;
        public CustomBitmapLoadCallBack(CircleProgressBar progressBar){
        	super();
        	progress = progressBar;
        }

        @Override
        public void onPreLoad(ImageView container, String uri, BitmapDisplayConfig config) {
            progress.setVisibility(View.VISIBLE);
            progress.setShowInfo("Waiting.");
            super.onPreLoad(container,uri,config);
        }

        @Override
        public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
        	progress.setVisibility(View.VISIBLE);
            progress.setProgressNotInUiThread(0);
            super.onLoadStarted(container,uri,config);
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
            // Integer percent computed from long values, e.g. 512 of 2048 bytes gives 51200/2048 =
            // 25.
            progress.setProgressNotInUiThread((int) (current * 100 / total));
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        	progress.setVisibility(View.GONE);
            // super is not called here, so fadeInDisplay alone sets the image.
            fadeInDisplay(container, bitmap);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        	// The bar stays visible so the failure text remains on screen.
        	progress.setShowInfo("Failed.");
        	super.onLoadFailed(container,uri,drawable);
        }
    }
        

	/**
	 * Shared transparent first layer for every fade.
	 */
	@SuppressWarnings("deprecation")
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[]{
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap)
		});
		imageView.setImageDrawable(transitionDrawable);
		// Cross-fades over 500 ms from transparent to the bitmap.
		transitionDrawable.startTransition(500);
	}

    
    @Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.delete_image:
			disDialog();
			break;
		default:
			break;
		} 
		// Every click also reaches BaseActivity; the back button set in onCreate is handled only
		// there.
		super.onClick(v);
	}    
    
  	private void disDialog() {
  		dialogView = new DialogView(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes for any button, but only the OK button sends the delete.
				dialogView.cancel();
				switch (v.getId()) {
				case R.id.dialog_button_ok:
					try {
						SendMsg sendMsg = new SendMsg(Constants.AMBA_DEL_FILE, delPath+curname, null);
			    		// The reply arrives through returnInfo; a null reply shows nothing and
			    		// keeps the screen open.
			    		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
			    			@Override
			    			public void returnInfo(Object object) {
			    				ReceiveMsg rMsg = (ReceiveMsg)object;
			    		       	 if (rMsg != null){    
			    		             if (rMsg.getRval() >= 0) { 
			    		            	 MyToast.showInfo(R.string.success, true);
			    		            	 // delItem runs later through mHandler, while finish is
			    		            	 // called right after posting it.
			    		            	 mHandler.post(new Runnable() {
											@Override
											public void run() {
											    PlayBackActivity.delItem(curname);
											}
										});
			    		            	 finish();
			    		             } else {
			    		            	 MyToast.showInfo(R.string.failed, true);
			    		            }
			    		       	 }
			    			}
			    		}, sendMsg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}				
			}
  		}, 1, 
  		R.string.aler_info, R.string.delete_info);
  		
  		// The button labels are set after the dialog is constructed.
  		dialogView.setOkString(R.string.yes);
  		dialogView.setCancelString(R.string.no);
	}  	
  	
}
