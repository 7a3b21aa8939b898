package com.garnobex;

import android.os.AsyncTask;

import java.io.File;

public class ClearCacheTask extends AsyncTask<Void, Void, Void> {

    final FilterCache owner;

    public ClearCacheTask(FilterCache c) {
        owner = c;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // In-memory results are forgotten before the files are deleted.
        owner.cache.clear();
        File[] files = owner.cacheDir.listFiles();
        // A missing or unreadable directory gives null: there is nothing to delete then.
        if (files == null) {
            return null;
        }
        // File.delete removes only files and empty directories; non-empty subdirectories stay.
        for (File f : files) {
            f.delete();
        }

        return null;
    }
}
