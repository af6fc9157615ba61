/*
 * Wraps an inflated progress bar and a text label: the label shows the loaded string, the current
 * progress and a suffix while progress is strictly between 0 and 100, and is hidden otherwise.
 * Only the constructor taking an AttributeSet calls init, so only it inflates the layout and finds
 * the bar that setPbProgressbar uses.
 */
package very.japanese.back.participation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.MainApplication;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import very.accuse.BeautyAttempt;

public class ExhibitionAttention extends LinearLayout {

    public String text = PairDecoder.decodePair("", "");
    public TextView progressText;
    public BeautyAttempt progressBar;
    public Context context;

    public boolean flag = false;

    public ExhibitionAttention(Context context) {
        super(context);
    }

    public ExhibitionAttention(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExhibitionAttention(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void init(Context context) {
        setHorizontalGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
        // Attaches the inflated layout to this view, so ids are found under it.
        View view = LayoutInflater.from(context).inflate(R.layout.egpay_web, this, true);
        progressBar = view.findViewById(R.id.SpBar);
        progressText = view.findViewById(R.id.pbProgressbarText);

        progressBar.setOnProgressListener(new BeautyAttempt.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // At exactly 0 or 100 the label is hidden; INVISIBLE keeps its space in the
                // layout.
                if (progress!=0 && progress!=100){
                    progressText.setVisibility(VISIBLE);
                    // Reads the value from the bar itself instead of the callback argument.
                    progressText.setText(MainApplication.getAppString(R.string.loaded)+progressBar.getProgress()+PairDecoder.decodePair("", ""));
                }else{
                    progressText.setVisibility(INVISIBLE);
                }
            }
        });
    }



    /**
     * Goes through BeautyAttempt's animation; the label is updated only through the listener set
     * in init.
     */
    public void setPbProgressbar(int progress){
        progressBar.animateToProgress(progress);
    }


}
