package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x's picking screen: a grid of the images (or videos) that
 * MediaStore knows on the device, newest first. In single mode a tap picks; in multiple mode taps
 * tick up to the maximum and 完成 returns them. With crop asked for, each picked image gets a
 * centred copy of the requested aspect ratio (EXIF rotation applied) as a JPEG in the cache dir,
 * set as its cutPath. The picks go back as an ArrayList of LocalMedia under
 * PictureConfig.EXTRA_RESULT_SELECTION.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_MODE = "picture_selection_mode";
    static final String EXTRA_MAX = "picture_max_select";
    static final String EXTRA_CROP = "picture_enable_crop";
    static final String EXTRA_ASPECT_X = "picture_aspect_x";
    static final String EXTRA_ASPECT_Y = "picture_aspect_y";

    private boolean video;
    private boolean single;
    private int max;
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> checked = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        video = intent.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        single = intent.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        max = single ? 1 : intent.getIntExtra(EXTRA_MAX, 9);

        int pad = dp(12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", pad);
        TextView title = barText(video ? "选择视频" : "选择图片", pad);
        title.setGravity(Gravity.CENTER);
        done = barText("", pad);
        done.setVisibility(single ? View.INVISIBLE : View.VISIBLE);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);

        FrameLayout body = new FrameLayout(this);
        // The grid lists only files MediaStore already knows, with no camera cell in front, unlike
        // the library, whose grid by default starts with one for taking a new picture.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        TextView empty = new TextView(this);
        empty.setText(video ? "没有找到视频" : "没有找到图片");
        empty.setGravity(Gravity.CENTER);
        body.addView(grid);
        body.addView(empty);
        grid.setEmptyView(empty);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout item = (FrameLayout) convertView;
                if (item == null) {
                    item = new FrameLayout(PictureSelectorActivity.this);
                    item.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                    ImageView image = new ImageView(PictureSelectorActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.addView(image);
                    CheckBox box = new CheckBox(PictureSelectorActivity.this);
                    box.setClickable(false);
                    box.setFocusable(false);
                    box.setVisibility(single ? View.GONE : View.VISIBLE);
                    item.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                }
                String path = paths.get(position);
                Glide.with(PictureSelectorActivity.this).load(path).into((ImageView) item.getChildAt(0));
                ((CheckBox) item.getChildAt(1)).setChecked(checked.contains(path));
                return item;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (single) {
                    checked.clear();
                    checked.add(path);
                    finishWithResult();
                } else if (checked.contains(path)) {
                    checked.remove(path);
                } else if (checked.size() < max) {
                    checked.add(path);
                } else {
                    Toast.makeText(PictureSelectorActivity.this, "最多选择" + max + (video ? "个视频" : "张图片"),
                            Toast.LENGTH_SHORT).show();
                }
                updateDone();
                adapter.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing ticked counts as a cancel.
                if (checked.isEmpty()) {
                    finish();
                } else {
                    finishWithResult();
                }
            }
        });
        updateDone();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            Toast.makeText(this, "没有读取存储的权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadMedia() {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        paths.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        done.setText("完成(" + checked.size() + "/" + max + ")");
    }

    private void finishWithResult() {
        boolean crop = !video && getIntent().getBooleanExtra(EXTRA_CROP, false);
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : checked) {
            LocalMedia media = new LocalMedia(path);
            // The crop is cut at once around the centre with no crop screen, unlike the library,
            // which opens its UCrop screen so the user can frame the picture before it returns.
            if (crop) {
                String cutPath = crop(path, getIntent().getIntExtra(EXTRA_ASPECT_X, 1),
                        getIntent().getIntExtra(EXTRA_ASPECT_Y, 1));
                if (cutPath == null) {
                    Toast.makeText(this, "图片无法裁剪", Toast.LENGTH_SHORT).show();
                    checked.remove(path);
                    updateDone();
                    adapter.notifyDataSetChanged();
                    return;
                }
                media.setCutPath(cutPath);
            }
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    /** Writes the centred aspectX:aspectY part of the image (upright) to the cache dir. */
    private String crop(String path, int aspectX, int aspectY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Decodes at the smallest power-of-two scale that keeps the short edge at 1080 px or more.
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= 1080) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int rotation = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
        }
        if (rotation % 180 != 0) {
            int swap = aspectX;
            aspectX = aspectY;
            aspectY = swap;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, matrix, true);
        try {
            File file = File.createTempFile("crop_", ".jpg", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
