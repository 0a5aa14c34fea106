/*
 * Shows the camera settings ParseConfig has read as plain text rows, one per non-section entry.
 */
package com.BraraFen.MediaPlus.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.BraraFen.MediaPlus.BaseActivity;
import com.BraraFen.MediaPlus.R;
import com.BraraFen.MediaPlus.parseconfig.ConfigKeyValue;
import com.BraraFen.MediaPlus.parseconfig.ParseConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 相机设置界面：每项一行 "name: value"，按名称排序
 */
public class SettingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		findViewById(R.id.back).setOnClickListener(this);
		List<String> rows = new ArrayList<String>();
		if (ParseConfig.ConfigHash != null) {
			// Copying into a TreeMap orders rows by map key; sections are left out, a null
			// ConfigHash gives an empty list, and later changes to ConfigHash are not reflected.
			for (ConfigKeyValue data : new TreeMap<String, ConfigKeyValue>(ParseConfig.ConfigHash).values()) {
				if (!data.isSection) {
					rows.add(data.name + ": " + data.stateVal);
				}
			}
		}
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
