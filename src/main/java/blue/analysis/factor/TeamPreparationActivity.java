/*
 * Runs a feedback screen where the user types up to 200 characters, may add a phone number and
 * attaches up to three images from the gallery or the camera. The images are then sent with the
 * text as a multipart POST on a background thread. initLayoutView wires the views and listeners,
 * and initViewData may seed one image path from the launching intent. onActivityResult adds paths
 * for request codes 22 (gallery) and 23 (camera), and removes paths for 24 (preview).
 * selectedPaths is kept in step with photoPicker by hand. submit validates the input, sets the
 * submitting flag and queues a SubmitTask, which closes the screen only when the JSON reply
 * carries code 200.
 */
package blue.analysis.factor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.libs.base.PermissionUtil;

import app.config.AddressConfigManager;

import hyh.ph.bn.R;

import injury.partly.associate.have.EngineeringWaste;
import injury.partly.lawyer.ImagePreviewActivity;
import injury.transform.instrument.mass.BaseActivity;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog2.PhotoSelectDialog;
import app.dialog7.ImageUtils;
import app.executor.ThreadPoolManager;
import app.log2.Logger;
import app.product.ProductManager;
import app.toast.PopupToast;
import account.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import very.japanese.away.blade.WinnerFloat;

/**
 * 意见反馈
 *
 */
public class TeamPreparationActivity extends BaseActivity implements TextWatcher {
    /**
     * Tag for the Logger calls made from the activity's own methods; SubmitTask logs under its own
     * decoded tags.
     */
    public final String TAG = PairDecoder.decodePair("", "");

    /**
     * Each image added to or removed from this view is matched by the same change to
     * selectedPaths, so the two hold the same paths.
     */
    public EngineeringWaste photoPicker;
    public EditText contentInput;
    public EditText phoneInput;
    public TextView wordCountView;
    public TextView submitView;

    /**
     * Local file paths of the attached images. The capacity of 3 matches setMaxCount(3), and both
     * add branches in onActivityResult return early once size reaches 3.
     */
    public final ArrayList<String> selectedPaths = new ArrayList<>(3);
    /**
     * Set in submit just before the task is queued and cleared in SubmitTask once the HTTP call
     * returns or throws, so a second tap during a request only logs.
     */
    public boolean submitting = false;
    /**
     * Key of the optional intent extra that initViewData reads to pre-attach one image.
     */
    public static final String EXTRA_IMAGE_PATH = PairDecoder.decodePair("", "");

    @Override
    public int getLayoutView() {
        return R.layout.activity_feedback;
    }

    /**
     * Binds the views and installs the counter watcher and picker callbacks; the second text
     * watcher is added later, in initViewData.
     */
    @Override
    public void initLayoutView() {
        photoPicker = (EngineeringWaste) findViewById(R.id.piv_add_photo);
        contentInput = (EditText) findViewById(R.id.et_content);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        wordCountView = (TextView) findViewById(R.id.tv_word_count);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        mTitleBar.setAppTitle(R.string.feedback_title);
        // The 200-character cap here is the same maximum printed by the counter below; change both
        // together.
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters after each edit, so typing 37 characters shows 37 against
                // the 200 maximum through the decoded format.
                int currentLen = s.toString().length();
                wordCountView.setText(String.format(Locale.getDefault(), PairDecoder.decodePair("", ""), currentLen, 200));
            }
        });

        photoPicker.setMaxCount(3);
        photoPicker.setOnPickImageListener(new EngineeringWaste.OnPickImageListener() {
            @Override
            public void onImageRemoved(EngineeringWaste imagePickerView, WinnerFloat uploadInfo, String path) {
                // ArrayList.remove(Object) drops only the first equal entry, so a path attached
                // twice leaves one copy behind.
                selectedPaths.remove(path);
            }

            @Override
            public void onAddClick(EngineeringWaste imagePickerView) {
                openPickerDialog();
            }

            @Override
            public void onImageClick(EngineeringWaste imagePickerView, int clickIndex) {
                Intent intent = new Intent(TeamPreparationActivity.this, ImagePreviewActivity.class);
                // The preview gets a snapshot and reports deletions back under request code 24,
                // which onActivityResult applies to both lists.
                ArrayList<String> copy = new ArrayList<>(selectedPaths);
                intent.putStringArrayListExtra(PairDecoder.decodePair("", ""), copy);
                intent.putExtra(PairDecoder.decodePair("", ""), clickIndex);
                startActivityForResult(intent, 24);
            }
        });
    }

    @Override
    public void initViewData() {
        // An empty or absent extra attaches nothing; otherwise the path goes into both lists, like
        // any picked image.
        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (!TextUtils.isEmpty(imagePath)) {
            selectedPaths.add(imagePath);
            photoPicker.addImage(imagePath);
        }
        // The activity itself is a second watcher whose onTextChanged toggles the submit button's
        // selected state.
        contentInput.addTextChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for all three request codes before any branch
        // runs.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 22 && data != null) {
            if (selectedPaths.size() >= 3) return;
            Uri uri = data.getData();
            if (uri != null) {
                String uriStr = uri.toString();
                // A gallery URI whose string contains the decoded marker is refused with a tip
                // toast and never copied.
                if (uriStr.contains(PairDecoder.decodePair("", ""))) {
                    showToastPopWindow(MainApplication.getAppString(R.string.kyc_userinfo_backinfo_tips2));
                } else {
                    // The picked image is decoded and written out as JPEG to a temp file, so the
                    // rest of the flow only deals with file paths.
                    String path = copyUriToFile(uri);
                    selectedPaths.add(path);
                    photoPicker.addImage(path);
                }
            }
        } else if (requestCode == 23) {
            if (selectedPaths.size() >= 3) return;
            // On Android 10 and later the camera wrote to cameraUri, which must be copied to a
            // file first. Older versions wrote straight to currentImagePath, which openCamera set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cameraUri != null) {
                currentImagePath = copyUriToFile(cameraUri);
            }
            if (TextUtils.isEmpty(currentImagePath)) return;
            selectedPaths.add(currentImagePath);
            photoPicker.addImage(currentImagePath);
            // Cleared after use so a later camera result without a new file cannot attach the same
            // path again.
            currentImagePath = null;
        } else if (requestCode == 24 && data != null) {
            ArrayList<String> deleted = data.getStringArrayListExtra(PairDecoder.decodePair("", ""));
            if (deleted != null && !deleted.isEmpty()) {
                // removeAll drops every occurrence of each deleted path, and the picker view
                // removes the same set.
                selectedPaths.removeAll(deleted);
                photoPicker.removeImages(deleted);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionUtil exists only after requestCameraPermission has run, so results that arrive
        // before then are not forwarded.
        if (permissionUtil != null) {
            permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a visual cue; submit does its own empty-content check and does not read this state.
        if (s.length() > 0) {
            submitView.setSelected(true);
        } else {
            submitView.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Reached from submitView's click listener set in initLayoutView.
     */
    @Override
    public void onClick(View v) {
        submit(v);
    }

    /**
     * Checks run in order: network, then non-empty content, then the in-flight guard. The flag is
     * set before queuing so rapid taps cannot start two tasks. The loading indicator shown here is
     * hidden by SubmitTask.
     */
    public void submit(View v) {
        Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
        if (!NetworkUtils.isNetworkReady(this)) {
            showToast(R.string.feedback_network_error);
            return;
        }
        String content = contentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.feedback_content_empty);
            return;
        }
        if (submitting) {
            Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
            return;
        }
        submitting = true;

        String phone = phoneInput.getText().toString();
        // Images over 100 KB are re-encoded here on the calling thread, working on a copy of
        // selectedPaths.
        List<String> imagePaths = prepareImagePaths(new ArrayList<>(selectedPaths));
        Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
        ThreadPoolManager.getInstance().submit(new SubmitTask(content, phone, imagePaths));
        showLoading();
    }

    /**
     * The gallery choice leads to request code 22. The camera choice first goes through the
     * permission check, then openCamera and request code 23.
     */
    public final void openPickerDialog() {
        new PhotoSelectDialog(this).setListener(new PhotoSelectDialog.PhotoSelectListener() {
            @Override
            public void onSelectImage(PhotoSelectDialog dialog1, View v) {
                launchGallery();
            }

            @Override
            public void onTakePhoto(PhotoSelectDialog dialog1, View v) {
                requestCameraPermission();
            }
        }).show();
    }

    /**
     * 权限申请
     */
    public PermissionUtil permissionUtil;
    /**
     * Set only on Android 10 and later by openCamera and read back when the result for code 23
     * arrives.
     */
    public Uri cameraUri;
    /**
     * Target file for the camera below Android 10, or the copied file on newer versions; reset to
     * null after it is attached.
     */
    public String currentImagePath;

    /**
     * The result comes back to onActivityResult as request code 22.
     */
    public final void launchGallery() {
        Intent i = ImageUtils.buildGalleryIntent();
        mContext.startActivityForResult(i, 22);
    }

    /**
     * Decodes the URI to a bitmap and writes it as JPEG at quality 100 to a new temp path. The
     * path is returned in either case; a FileNotFoundException is only logged.
     */
    public final String copyUriToFile(Uri uri) {
        Bitmap bitmap = ImageUtils.decodeUri(this, uri);
        File outputFile = new File(ImageUtils.createTempFilePath());
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            Logger.logException(TAG, e);
        }
        return outputFile.getPath();
    }

    public final String compressFile(File srcFile) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // One step of sampling per 100 KB, rounded up. For example, a 350 KB file gives 358400 /
        // 102400 = 3.5, so inSampleSize is 4 and the image decodes at a quarter of its width and
        // height. prepareImagePaths calls this only for files over 100 KB, so the value is at
        // least 2.
        opts.inSampleSize = (int) Math.ceil(srcFile.length() / (100 * 1024f));
        Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getPath(), opts);
        File outputFile = new File(ImageUtils.createTempFilePath());
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            Logger.logException(TAG, e);
        }
        return outputFile.getPath();
    }

    public final void requestCameraPermission() {
        // If the system says a rationale should be shown for either of the two permissions, the
        // explanation dialog appears instead of a new request.
        boolean shouldShowRationale1 = ActivityCompat.shouldShowRequestPermissionRationale(this, PairDecoder.decodePair("", ""));
        boolean shouldShowRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(this, PairDecoder.decodePair("", ""));
        if (shouldShowRationale1 || shouldShowRationale2) {
            showPermissionDeniedDialog();
        } else {
            // Created lazily and kept, because onRequestPermissionsResult forwards results to this
            // same instance.
            if (permissionUtil == null) {
                permissionUtil = new PermissionUtil();
            }
            // Uses request code 5. A grant opens the camera; a denial does nothing, so the user
            // stays on the form.
            permissionUtil.requestPermission(this,
                    PairDecoder.decodePair("", ""),
                    PairDecoder.decodePair("", ""),
                    5, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            TeamPreparationActivity.this.openCamera();
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
        }
    }

    /**
     * Both buttons finish the activity. The positive one first calls
     * PermissionUtil.gotoPermission, so either choice leaves the feedback screen.
     */
    public final void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setMessage(PairDecoder.decodePair("", ""))
                .setPositiveButton(PairDecoder.decodePair("", ""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.gotoPermission(TeamPreparationActivity.this);
                        finish();
                    }
                })
                .setNegativeButton(PairDecoder.decodePair("", ""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    public final void openCamera() {
        try {
            Intent intent = null;
            // Android 10 and later capture into a content URI; older versions capture into a temp
            // file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cameraUri = ImageUtils.createImageUri(this, "");
                intent = ImageUtils.buildIntentForUri(cameraUri);
            } else {
                currentImagePath = ImageUtils.createTempFilePath();
                intent = ImageUtils.buildCaptureIntent(this, currentImagePath);
            }
            // Any exception from building or starting the intent is caught and dropped, so no
            // result for code 23 arrives.
            startActivityForResult(intent, 23);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on a ThreadPoolManager thread with the inputs captured at submit time. Toasts reach the
     * UI thread through showToast.
     */
    public class SubmitTask implements Runnable {
        public final String content;
        public final String phone;
        public final List<String> imagePaths;

        public SubmitTask(String content, String phone, List<String> imagePaths) {
            this.content = content;
            this.phone = phone;
            this.imagePaths = imagePaths;
        }

        @Override
        public void run() {
            Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            OkHttpClient httpClient = null;
            // If the activity is finishing, the task returns before building a client or sending
            // anything.
            if (isFinishing()) {
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                return;
            } else {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                httpClient = builder.build();
            }
            // Form fields are the content, the phone and one value read from ProductManager's
            // current item.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(PairDecoder.decodePair("", ""), content)
                    .addFormDataPart(PairDecoder.decodePair("", ""), phone)
                    .addFormDataPart(PairDecoder.decodePair("", ""), ProductManager.getInstance().currentItem.getString(PairDecoder.decodePair("", "")));

            // Runs again over the list that submit already prepared; a file is re-encoded here
            // only if it still exceeds 100 KB.
            List<String> readyImagePaths = prepareImagePaths(imagePaths);
            if (readyImagePaths != null && !readyImagePaths.isEmpty()) {
                // Each image becomes its own file part, named by getFileName and sent with the
                // decoded media type.
                for (String path : readyImagePaths) {
                    MediaType mediaType = MediaType.parse(PairDecoder.decodePair("", ""));
                    RequestBody requestBody = RequestBody.create(mediaType, new File(path));
                    String cfn = getFileName(path);
                    bodyBuilder.addFormDataPart(PairDecoder.decodePair("", ""), cfn,requestBody);
                }
            }

            // The target URL is the configured host followed by a fixed decoded path.
            String servicePath = AddressConfigManager.getInstance().getHostUrl() + PairDecoder.decodePair("", "");
            Logger.error(PairDecoder.decodePair("", "") + servicePath);

            RequestBody fbr = bodyBuilder.build();
            Request r = new Request.Builder().url(servicePath).post(fbr).build();
            Call call = httpClient.newCall(r);
            try {
                Response resp = call.execute();
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                // Cleared as soon as any response arrives, before the outcome is checked, so the
                // user can retry after an error.
                submitting = false;
                if (resp != null && resp.isSuccessful()) {
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));

                    String jsAnswer = resp.body().string();
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + jsAnswer);
                    if (!TextUtils.isEmpty(jsAnswer)) {
                        JSONObject jo = new JSONObject(jsAnswer);
                        int code = jo.optInt(PairDecoder.decodePair("", ""));
                        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + code);
                        // Only a JSON code of 200 counts as success. Any other code, an empty
                        // body, a non-2xx status or an exception falls through to the error toast
                        // below.
                        if (code == 200) {
                            showToast(R.string.feedback_submit_success);
                            hideLoading();
                            finish();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                submitting = false;
                Logger.logException(PairDecoder.decodePair("", ""), e);
            }
            showToast(R.string.feedback_submit_error);
            hideLoading();
        }
    }

    /**
     * Posts to the UI thread, so it can be called from SubmitTask as well as from the main thread.
     */
    public final void showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PopupToast(MainApplication.getApp(), MainApplication
                        .getAppString(resId)).show();
            }
        });
    }

    /**
     * Null or empty input gives null, and callers check for that. Empty paths and files that do
     * not exist are skipped. For example, [a (50 KB), b (missing), c (300 KB)] gives [a, the temp
     * path of compressed c].
     */
    public final List<String> prepareImagePaths(List<String> origin) {
        if (origin != null && !origin.isEmpty()) {
            List<String> next = new ArrayList<>();
            for (String o : origin) {
                if (TextUtils.isEmpty(o)) continue;
                File f = new File(o);
                if (!f.exists()) continue;
                // 判断图片大小,不能超过100k
                if (f.length() > 100 * 1024) {
                    o = compressFile(f);
                }
                next.add(o);
            }
            return next;
        }
        return null;
    }

    /**
     * Returns the text after the last decoded separator. When the separator is missing, or its
     * last occurrence is at index 0, n stays empty and the part is sent with an empty file name.
     */
    public final String getFileName(String fullPath) {
        String n = "";
        if (!TextUtils.isEmpty(fullPath)) {
            if (fullPath.contains(PairDecoder.decodePair("", ""))) {
                int index = fullPath.lastIndexOf(PairDecoder.decodePair("", ""));
                if (index > 0) {
                    n = fullPath.substring(index + 1);
                }
            }
        }
        return n;
    }


}
