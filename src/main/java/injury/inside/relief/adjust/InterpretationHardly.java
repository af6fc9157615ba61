/*
 * A KycCardFragment that remembers which bank card, by index, its ID images belong to.
 * setNextListener wraps the caller's listener so the parent's image result is handed on together
 * with bankIndex. clearInfo puts the two sample images back and empties the picks and uploads.
 * Each load, clear or retry ends in refreshSubmitState.
 */
package injury.inside.relief.adjust;

import java.util.ArrayList;

import app.MainApplication;
import app.account2.AccountApi;
import app.config.Callback2;
import app.quote.image.AssetBitmapLoader;
import app.timechart.ValueIndexCallback;
import injury.mountain.board.lung.ImageAssets;
import injury.partly.event.respondent.KycCardFragment;
import injury.transform.instrument.mass.WeighBalance;

/**
 * 银行卡资料页 (银行卡列表与提交页之间): 身份证页的两面图片选取与上传, 为列表选中的第几张卡;
 * 两面都上传后, 下一步把图片与卡的序号交给提交页
 */
public class InterpretationHardly extends KycCardFragment {

    public Integer bankIndex;
    public ValueIndexCallback<ArrayList<WeighBalance>> nextListener;

    public void setNextListener(ValueIndexCallback<ArrayList<WeighBalance>> nextListener) {
        this.nextListener = nextListener;
        setListener(new Callback2<ArrayList<WeighBalance>>() {
            @Override
            public void onResult(ArrayList<WeighBalance> images) {
                // bankIndex is read when the result arrives, not when the listener is set, so a
                // later loadInfo or resetInfo changes the index passed on.
                InterpretationHardly.this.nextListener.onResult(images, bankIndex);
            }
        });
    }

    public void loadInfo(Integer index) {
        bankIndex = index;
        refreshInfoPage();
    }

    public void resetInfo() {
        bankIndex = null;
        clearInfo();
    }

    public void clearInfo() {
        frontSelected = backSelected = false;
        frontUri = backUri = null;
        // Fresh two-slot arrays, one slot for each side of the card.
        filePaths = new String[2];
        uploadedData = new String[2];
        frontImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageAssets.ul_kyc_card1));
        // The samples come from ImageAssets and load through the application context.
        backImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ImageAssets.ul_kyc_card2));
        refreshInfoPage();
    }

    public void refreshInfoPage() {
        refreshSubmitState();
    }

    public void retryInfo(AccountApi helper) {
        setUploader(helper);
        // Reloads with the index already held, so a retry stays on the same card.
        loadInfo(bankIndex);
    }
}
