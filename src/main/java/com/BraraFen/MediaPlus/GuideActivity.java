/*
 * Skips any guide content: on creation it starts MainActivity and finishes itself, so back from
 * the main screen does not return here.
 */
package com.BraraFen.MediaPlus;

import android.content.Intent;
import android.os.Bundle;

/**
 * 引导页：直接进入主界面
 */
public class GuideActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
