package com.briderix.star.heart.pip.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.a.squre.star.myads.Ai1;
import com.garnobex.Cp;
import com.garnobex.FilterCache;
import com.garnobex.SelectionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The editor: the chosen frame in an Ai1, a Gallery button that adds a photo, the strip of that
 * photo's effects, and a Save button that writes the collage as a PNG.
 */
public class CollageActivity extends Activity implements SelectionListener {
    static final int REQUEST_PICK = 1;

    Ai1 ai1;
    Cp effectStrip;
    FilterCache filterCache;
    private String photoPath;
    private int photoX, photoY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage);
        ai1 = findViewById(R.id.ai1);
        effectStrip = findViewById(R.id.effects);
        effectStrip.setSelectionListener(this);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap picked;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            picked = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            picked = null;
        }
        if (picked == null) {
            Toast.makeText(this, "Cannot read " + uri, Toast.LENGTH_SHORT).show();
            return;
        }
        // Fitted inside the view, keeping its proportions, and centred.
        float ratio = Math.min(ai1.getWidth() / (float) picked.getWidth(),
                ai1.getHeight() / (float) picked.getHeight());
        Bitmap photo = Bitmap.createScaledBitmap(picked,
                Math.max(1, Math.round(picked.getWidth() * ratio)),
                Math.max(1, Math.round(picked.getHeight() * ratio)), true);
        photoX = (ai1.getWidth() - photo.getWidth()) / 2;
        photoY = (ai1.getHeight() - photo.getHeight()) / 2;
        photoPath = uri.toString();
        addSticker(photo);

        // The earlier photo is still drawn, so its cache is cleared but its source not released.
        if (filterCache != null) {
            filterCache.clear();
        }
        filterCache = new FilterCache(this, EffectType.values().length,
                photo.getWidth(), photo.getHeight());
        filterCache.setSourceBitmap(photo);
        effectStrip.show(filterCache, photoPath);
    }

    @Override
    public void onItemSelected(int pos) {
        addSticker(filterCache.applyEffect(EffectType.values()[pos], photoPath));
    }

    private void addSticker(Bitmap bitmap) {
        CollageApp.stickerBitmap = bitmap;
        ai1.addItem(new StickerItem(bitmap, getResources()));
        ai1.placeLastItem(this, photoX, photoY, ai1.canvasRect);
    }

    void save() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "collage_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            ai1.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Cannot save " + file, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (filterCache != null) {
            filterCache.clear();
            filterCache.releaseSource();
        }
        super.onDestroy();
    }
}
