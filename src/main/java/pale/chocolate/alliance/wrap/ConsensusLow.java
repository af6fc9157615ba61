/*
 * A loading indicator layout that inflates a progress bar and a message label into itself and can
 * take its message from an XML attribute. Each constructor runs init, which binds both child views
 * before any message is applied; setLoadingMessage relies on that binding.
 */
package pale.chocolate.alliance.wrap;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hyh.ph.bn.R;

public class ConsensusLow extends RelativeLayout {
    public View rootView;
    public Context context;

    public ProgressBar progressBar;
    public TextView messageView;

    public ConsensusLow(Context context) {
        super(context);
        this.init(context, null);
    }

    public ConsensusLow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    public ConsensusLow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true returns this layout itself, so rootView and
        // setViewVisibility act on the whole indicator.
        rootView = inflater.inflate(R.layout.dialog_progress, this, true);
        //初始化变量
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        messageView = (TextView) rootView.findViewById(R.id.loading_message);
        // Views created in code pass null attributes and keep the layout's default message.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgress);
            String message = typedArray.getString(R.styleable.LoadingProgress_text_message);

            setLoadingMessage(message);
        }

    }

    public void setViewVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void setLoadingMessage(String loadingMessage) {
        // Null or empty text is ignored, leaving the previous message and its visibility
        // unchanged.
        if (loadingMessage != null && !TextUtils.isEmpty(loadingMessage)) {
            messageView.setText(loadingMessage);
            messageView.setVisibility(VISIBLE);
        }
    }

}
