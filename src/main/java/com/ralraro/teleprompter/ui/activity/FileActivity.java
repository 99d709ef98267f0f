/*
 * Lists the names found in one directory: getDatas reads them once, wraps them in a FileAdapter
 * with an empty-state view, and attaches that adapter to rv_files. The title's left button
 * finishes the activity; initData has nothing to do.
 */
package com.ralraro.teleprompter.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraro.teleprompter.Config;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.FileAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opened without extras for a file-type row: lists the script text files saved under
 * Config.PATH_TEXT_SAVE (the shared .txt exports), one FileAdapter row each.
 */
public class FileActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.title_view)).setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
    }

    @Override
    protected void getDatas() {
        List<String> files = new ArrayList<>();
        // File.list() returns null when the path is missing, is not a directory, or cannot be
        // read; the check below turns that into an empty list, which shows the empty view.
        String[] names = new File(Config.PATH_TEXT_SAVE).list();
        if (names != null) {
            // Names keep the order list() returns, which is unspecified, and only bare names are
            // passed, not full paths.
            Collections.addAll(files, names);
        }
        FileAdapter fileAdapter = new FileAdapter(files);
        // Inflated with a null parent, so layout params on the empty view's XML root are not
        // applied.
        fileAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.viewstub_null_data, null));
        RecyclerView rvFiles = findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new LinearLayoutManager(mActivity));
        rvFiles.setAdapter(fileAdapter);
    }
}
