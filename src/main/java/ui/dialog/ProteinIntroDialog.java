/*
 * Bottom-sheet dialog that shows a title and, in a WebView, the HTML content of one intro entry.
 * When there is more than one entry, a three-column grid of types lets the user switch between
 * them. bindViews names the layout and onContentInflated finds its views and wires the close
 * button and touch handling. onCreate fills those views, so it relies on onContentInflated having
 * run first.
 */
package ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.BaseRecyclerAdapter;
import app.dialog7.BottomSheetDialogBase;
import app.crypto.PairDecoder;
import app.intro.IntroTypeListAdapter;

import hyh.ph.bn.R;

import java.util.List;

import app.intro.model.IntroTypeList;

public class ProteinIntroDialog extends BottomSheetDialogBase {

    public TextView titleText;//標題
    public WebView contentWeb;
    public RecyclerView typeList;
    public ImageView closeIcon;//关闭按钮

    public Context context;
    public String title;
    public List<IntroTypeList.Data> dataList;
    public IntroTypeListAdapter itemAdapter;

    public ProteinIntroDialog(@NonNull Context context, String title, List<IntroTypeList.Data> dataList) {
        super(context);
        this.context = context;
        this.title = title;
        this.dataList = dataList;
    }

    @Override
    public void bindViews() {
        // Only records the layout id; the views are looked up later in onContentInflated.
        contentLayoutRes = R.layout.dialog_intro_type;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onContentInflated(View contentView) {
        titleText = contentView.findViewById(R.id.tv_title);
        closeIcon = contentView.findViewById(R.id.iv_close);
        typeList = contentView.findViewById(R.id.rv_type);
        contentWeb = contentView.findViewById(R.id.wv_content);


        closeIcon.setOnClickListener(view -> onCloseClicked(view));

        contentWeb.setWebChromeClient(new WebChromeClient());

        // Asking the parent chain not to intercept lets the WebView scroll its own content inside
        // the sheet. Returning false keeps the WebView's normal touch handling.
        contentWeb.setOnTouchListener((webView, motionEvent) -> {
            // 阻止父容器拦截WebView的触摸事件
            ((WebView) webView).requestDisallowInterceptTouchEvent(true);
            return false;
        });

    }

    private void initTypeList() {
        // Three types per row. Clicking one reloads the WebView with that entry's content through
        // onTypeSelected.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        typeList.setLayoutManager(gridLayoutManager);
        itemAdapter = new IntroTypeListAdapter(context, dataList);
        typeList.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener((a, view, position) -> onTypeSelected(a, view, position));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleText.setText(title);

        try {
            // Shows the first entry by default. With an empty list, get(0) throws and the
            // exception is caught, so the dialog still opens with no content.
            contentWeb.loadDataWithBaseURL(null, dataList.get(0).getContent(), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), null);
        } catch (Exception e) {
            //ignore
        }

        // The type grid appears only with two or more entries; with one entry there is nothing to
        // switch to.
        if (dataList.size() > 1) {
            typeList.setVisibility(View.VISIBLE);
            initTypeList();
        } else {
            typeList.setVisibility(View.GONE);
        }

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onTypeSelected(BaseRecyclerAdapter adapter, View view, int position) {
        // The position indexes dataList directly, so it relies on the adapter showing the same
        // list in the same order. A null base URL gives relative links in the HTML no base to
        // resolve against.
        contentWeb.loadDataWithBaseURL(null, dataList.get(position).getContent(), PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), null);
    }

}
