/*
 * Lets the user pick a front and a back card image, shows each as a preview, uploads both and
 * hands the server results to a listener. A tap on either card area records which side is being
 * chosen (currentSide, currentTargetImage) before the picker opens, and onActivityResult later
 * routes the chosen image through applyCardImage into that slot. Submitting compresses and uploads
 * both sides in parallel on a thread pool, and whichever upload finishes second triggers
 * submitIfReady, which builds the two-entry list for the Callback2. setUploader must be called
 * before submitting or the upload tasks return without uploading; without setListener, a message
 * is shown instead of delivering results.
 */
package injury.partly.event.respondent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import blue.minute.stuff.habitat.WeakDemocracy;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import app.account2.AccountApi;
import app.base.BaseFragment;
import app.config.Callback2;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.dialog7.ImageUtils;
import app.executor.ThreadPoolManager;
import app.MainApplication;
import app.order6.DateUtils;
import app.quote.image.AssetBitmapLoader;
import app.settings2.SettingsPermissionHelper;
import account.NetworkUtils;

import hyh.ph.bn.R;

import injury.mountain.board.lung.ImageAssets;
import injury.transform.instrument.mass.WeighBalance;

import java.io.File;
import java.util.ArrayList;

public class KycCardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to true only in applyCardImage and never reset here; refreshSubmitState enables the
     * submit button only when both are true.
     */
    public boolean frontSelected = false, backSelected = false;//是否选择过了正反面

    public TextView submitButton;
    public ProgressBar progressBar;


    public ImageView frontImage;//正面图
    public View frontAlphaView;
    public RelativeLayout frontLayout;//点击区域

    public ImageView backImage;
    public View backAlphaView;//反面图遮罩
    public RelativeLayout backLayout;//点击区域

    public Callback2 listener;
    public SettingsPermissionHelper uploadImages;
    public ImageView uploadImage1, uploadImage2, uploadImage3, uploadImage4;//上传说明图片
    /**
     * Assigned in onClick before the picker opens, so applyCardImage knows which preview to load
     * the result into.
     */
    public ImageView currentTargetImage;//目标视图
    public Gson gson = new Gson();

    /**
     * Index 0 is the front and 1 the back; holds absolute paths of the compressed files, which
     * buildUploadList later uses for the file names.
     */
    public String[] filePaths = new String[2];//图片路径
    /**
     * Same indexing as filePaths; both entries non-empty means both uploads are done.
     * applyCardImage clears a side's entry so a replaced image is uploaded again.
     */
    public String[] uploadedData = new String[2];//上传图片后的返回数据
    /**
     * 0 for front, 1 for back, chosen in onClick and read in applyCardImage.
     */
    public int currentSide = 0;//当前选择面

    /**
     * uploadBothImages does nothing unless both are non-null.
     */
    public Uri frontUri = null, backUri = null;

    public AccountApi uploader;
    /**
     * Set by showSubmitLoading and cleared by resetSubmitButton.
     */
    public boolean submitting = false;


    @Override
    public void initView() {


        submitButton = (TextView) rootView.findViewById(R.id.sign_in_button);
        progressBar = (ProgressBar) rootView.findViewById(R.id.sign_in_progress);


        frontImage = (ImageView) rootView.findViewById(R.id.card_image_view);
        frontAlphaView = rootView.findViewById(R.id.card_image_alpha_1);
        frontLayout = (RelativeLayout) rootView.findViewById(R.id.ll_card_image_view);

        backImage = (ImageView) rootView.findViewById(R.id.card_back_image_view);
        backAlphaView = rootView.findViewById(R.id.card_back_image_alpha_2);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.ll_card_back_image_view);
        submitButton.setOnClickListener(this);
        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        uploadImage1 = (ImageView) rootView.findViewById(R.id.text_upload1);
        uploadImage2 = (ImageView) rootView.findViewById(R.id.text_upload2);
        uploadImage3 = (ImageView) rootView.findViewById(R.id.text_upload3);
        uploadImage4 = (ImageView) rootView.findViewById(R.id.text_upload4);
        uploadImage1.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageAssets.dep_kyc_upload1));
        uploadImage2.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageAssets.dep_kyc_upload2));
        uploadImage3.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageAssets.dep_kyc_upload3));
        uploadImage4.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageAssets.dep_kyc_upload4));
        frontImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageAssets.ul_kyc_card1));
        backImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageAssets.ul_kyc_card2));
        // Both selection flags are still false here, so the button starts disabled; this must run
        // after submitButton is bound.
        refreshSubmitState();

    }

    @Override
    public void initData() {
        // The helper gets this fragment as well; permission results are forwarded to it in
        // onRequestPermissionsResult, and its pendingPath and pendingUri are read back in
        // onActivityResult.
        uploadImages = new SettingsPermissionHelper(getActivity(), this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_kyc_userinfo_card1;
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public void setUploader(AccountApi uploader) {
        this.uploader = uploader;
    }

    /**
     * Both sides must be chosen: for example, after only the front is picked, the button stays
     * unclickable with the grey background.
     */
    public void refreshSubmitState() {
        if (frontSelected && backSelected) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }

    /**
     * Returns early if the views were never bound; otherwise it undoes showSubmitLoading and makes
     * the button clickable regardless of the selection flags.
     */
    public void resetSubmitButton() {
        if (submitButton == null) {
            return;
        }
        submitting = false;
        submitButton.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        submitButton.setText(MainApplication.getAppString(R.string.btn_submit));
    }


    /**
     * The text is cleared so only the progress bar shows, and the button is made unclickable so it
     * cannot be submitted twice.
     */
    public void showSubmitLoading() {
        submitting = true;
        submitButton.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setText("");
    }

    /**
     * 处理选择图片的返回结果。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves every field unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Any exception in either branch is swallowed, so a failed pick keeps the previous image
        // and flags.
        try {
            switch (requestCode) {
                // Request 3 takes the URI from the returned intent; with no intent it tries the
                // helper's result path, then its pendingPath, and if neither file exists it clears
                // pendingPath and applies nothing.
                case 3: {
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                    } else {
                        String path = uploadImages.getResultPath(data);
                        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                            path = uploadImages.pendingPath;
                            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                                uploadImages.pendingPath = null;
                                return;
                            }
                        }
                        uri = Uri.fromFile(new File(path));
                    }

                    final String uriString = uri.toString();
                    // A URI containing this decoded string is rejected with a tip and never
                    // applied to the card.
                    if (uriString.contains(PairDecoder.decodePair("", ""))) {
                        showLoading2(MainApplication.getAppString(R.string.kyc_userinfo_backinfo_tips2));
                        return;
                    }

                    applyCardImage(uri);
                    break;
                }
                case 4: {
                    Uri uri = null;
                    // On Android Q and later the image comes only from the helper's pendingUri; if
                    // that is null, uri stays null and applyCardImage returns without changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (uploadImages.pendingUri != null) {
                            uri = uploadImages.pendingUri;
                        }
                    } else {
                        // Before Q, the same path fallback as request 3 is used.
                        String path = uploadImages.getResultPath(data);
                        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                            path = uploadImages.pendingPath;
                            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                                uploadImages.pendingPath = null;
                                return;
                            }
                        }
                        uri = Uri.fromFile(new File(path));
                    }

                    applyCardImage(uri);
                    break;
                }
                default:
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first needs a network connection; otherwise only a tip is shown.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showLoading2(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }
        // When DateUtils.checkRefreshInterval() returns true, the click is dropped.
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.sign_in_button) {
            uploadBothImages();
        } else if (i == R.id.ll_card_image_view) {
            // The target and side are set before the dialog, so the later result lands in the
            // front slot.
            currentTargetImage = frontImage;
            currentSide = 0;
            if (uploadImages != null) {
                uploadImages.showRationaleDialog();
            }
        } else if (i == R.id.ll_card_back_image_view) {
            currentTargetImage = backImage;
            currentSide = 1;
            if (uploadImages != null) {
                uploadImages.showRationaleDialog();
            }
        }
    }


    /**
     * 上传正反图
     */
    public final void uploadBothImages() {
        // 上传图片
        if (frontUri != null && backUri != null) {

            // If neither image has changed since both uploads succeeded, the cached results are
            // submitted without uploading again.
            if (!TextUtils.isEmpty(uploadedData[0]) && !TextUtils.isEmpty(uploadedData[1])) {
                showSubmitLoading();
                submitIfReady();
                return;
            }
            showSubmitLoading();

            // The two sides upload independently; each task compresses on a worker thread, stores
            // the path, then uploads, and each success stores response.data and calls
            // onUploadDone, so submission happens only after the second success.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File file = ImageUtils.compressToFile(KycCardFragment.this.getActivity(), frontUri);
                    if (uploader == null || file == null) return;
                    filePaths[0] = file.getAbsolutePath();
                    uploader.uploadFile(getActivity(), filePaths[0], new ReportCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                // If parsing fails, the exception is swallowed and uploadedData[0]
                                // stays empty, so submitIfReady will not deliver.
                                WeakDemocracy response = gson.fromJson(result.toString(), WeakDemocracy.class);
                                uploadedData[0] = response.data;
                                onUploadDone(KycCardFragment.this);
                            } catch (Exception ignore) {
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // Shows the server message and restores the button; the other side's
                            // upload may still be running.
                            showLoading2(msg);
                            resetSubmitButton();
                        }
                    });
                }
            });

            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File file = ImageUtils.compressToFile(KycCardFragment.this.getActivity(), backUri);
                    if (backUri == null || uploader == null || file == null) return;
                    filePaths[1] = file.getAbsolutePath();
                    uploader.uploadFile(getActivity(), filePaths[1], new ReportCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                WeakDemocracy response = gson.fromJson(result.toString(), WeakDemocracy.class);
                                uploadedData[1] = response.data;
                                onUploadDone(KycCardFragment.this);
                            } catch (Exception ignore) {
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            showLoading2(msg);
                            resetSubmitButton();
                        }
                    });
                }
            });
        }
    }


    /**
     * Static helper that simply delegates to the given fragment's submitIfReady.
     */
    public static void onUploadDone(KycCardFragment fragment) {
        fragment.submitIfReady();
    }

    /**
     * Needs both upload results; the button is reset before the list is built and passed to the
     * listener.
     */
    public final void submitIfReady() {
        if (!TextUtils.isEmpty(uploadedData[0]) && !TextUtils.isEmpty(uploadedData[1])) {
            resetSubmitButton();
            ArrayList<WeighBalance> uploads = buildUploadList();

            if (listener != null) {
                listener.onResult(uploads);
            } else {
                // With no listener set, a decoded message is shown instead of delivering the list.
                showLoading2(PairDecoder.decodePair("", ""));
            }
        }
    }


    /**
     * 动态权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (uploadImages != null) {
            uploadImages.onPermissionResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Builds one entry per side in index order: the name comes from the local compressed file,
     * filePath holds the server's response data, and fileType is a per-side decoded constant.
     */
    public ArrayList<WeighBalance> buildUploadList() {
        ArrayList<WeighBalance> list = new ArrayList<>();
        for (int i = 0; i < filePaths.length; i++) {
            File file = new File(filePaths[i]);
            WeighBalance balance = new WeighBalance();
            balance.fileName = file.getName();
            balance.filePath = uploadedData[i];
            if (i == 0) {
                balance.fileType = PairDecoder.decodePair("", "");
            } else if (i == 1) {
                balance.fileType = PairDecoder.decodePair("", "");
            }
            list.add(balance);
        }
        return list;
    }


    /**
     * Ignores a null URI or a missing target. Example: with currentSide 1, the back preview is
     * loaded, backUri is stored, backSelected becomes true, and the back overlay is shown; if the
     * front was already chosen, the submit button becomes enabled.
     */
    public final void applyCardImage(Uri uri) {
        if (uri == null || currentTargetImage == null) {
            return;
        }

        Glide.with(getActivity()).load(uri).into(currentTargetImage);
        // Clearing this side's upload result forces it to be uploaded again on the next submit.
        uploadedData[currentSide] = null;

        if (currentSide == 0) {
            frontUri = uri;
            frontSelected = true;
            frontAlphaView.setVisibility(View.VISIBLE);
        } else if (currentSide == 1) {
            backUri = uri;
            backSelected = true;
            backAlphaView.setVisibility(View.VISIBLE);
        }
        refreshSubmitState();
    }
}
