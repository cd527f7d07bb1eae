package com.pingan.anydoor.module.crop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.hybrid.bridge.ADH5IfCrop;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 为 H5 取一张图片：对话框选择拍照或从相册选择，按 H5 给的宽高（data 中的 width、height，默认 480）缩小，
 * 以 {"image": JPEG 的 Base64} 交回 H5（ADH5IfCrop.updataDone，1 成功，0 失败或取消）.
 */
public class PAAnydoorCropper {

    private static final String TAG = "PAAnydoorCropper";
    private static final String FRAGMENT_TAG = "anydoor_cropper";
    private static final int DEFAULT_SIZE = 480;
    private static PAAnydoorCropper instance;

    public static synchronized PAAnydoorCropper getInstance() {
        if (instance == null) {
            instance = new PAAnydoorCropper();
        }
        return instance;
    }

    public void showAddProfilePicDialog(final Activity activity, final HFJsCallbackParam param, final String data,
            final String dataType) {
        new AlertDialog.Builder(activity)
                .setItems(new String[] { "拍照", "从相册选择", "取消" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 2) {
                            ADH5IfCrop.updataDone(param, 0, "{\"error\":\"cancel\"}", dataType);
                            return;
                        }
                        PickFragment fragment = new PickFragment();
                        fragment.init(param, data, dataType, which == 0);
                        FragmentManager fm = activity.getFragmentManager();
                        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ADH5IfCrop.updataDone(param, 0, "{\"error\":\"cancel\"}", dataType);
                    }
                }).show();
    }

    /** 没有界面的 Fragment：发起拍照或选图，收到结果后交回 H5. */
    public static class PickFragment extends Fragment {

        private static final int REQUEST_PICK = 0x3A1;
        private HFJsCallbackParam param;
        private String data;
        private String dataType;
        private boolean camera;
        private File photo;

        void init(HFJsCallbackParam param, String data, String dataType, boolean camera) {
            this.param = param;
            this.data = data;
            this.dataType = dataType;
            this.camera = camera;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 旋转时保留本 Fragment 及其回调与设置；进程被回收后重建的没有回调，发起的页面已不在，不再选图
            setRetainInstance(true);
            if (param == null) {
                finish(0, "{\"error\":\"cancel\"}");
                return;
            }
            Intent intent;
            if (camera) {
                photo = new File(getActivity().getExternalCacheDir(), "anydoor_photo.jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (Exception e) {
                finish(0, "{\"error\":\"no app\"}");
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode != REQUEST_PICK) {
                return;
            }
            if (resultCode != Activity.RESULT_OK) {
                finish(0, "{\"error\":\"cancel\"}");
                return;
            }
            try {
                Uri uri = camera ? Uri.fromFile(photo) : (intent == null ? null : intent.getData());
                Bitmap bitmap = uri == null ? null : decode(uri);
                if (bitmap == null) {
                    finish(0, "{\"error\":\"no image\"}");
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                JSONObject result = new JSONObject();
                result.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                finish(1, result.toString());
            } catch (Exception e) {
                HFLogger.e(TAG, "read image failed: " + e);
                finish(0, "{\"error\":\"read image failed\"}");
            }
        }

        private Bitmap decode(Uri uri) throws Exception {
            int width = DEFAULT_SIZE;
            int height = DEFAULT_SIZE;
            try {
                JSONObject options = new JSONObject(data);
                width = options.optInt("width", DEFAULT_SIZE);
                height = options.optInt("height", DEFAULT_SIZE);
            } catch (Exception e) {
                // 没有尺寸时用默认值
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = getActivity().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        }

        private void finish(int code, String result) {
            ADH5IfCrop.updataDone(param, code, result, dataType);
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
