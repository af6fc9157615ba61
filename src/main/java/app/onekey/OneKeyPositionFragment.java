/*
 * Packs status, type and mode into the fragment arguments; onCreate reads only mode back, and
 * status and type are left in the arguments.
 */
package app.onekey;

import android.os.Bundle;

import app.crypto.PairDecoder;
import app.order.position.OrderPositionFragment;

/**
 * 一键平仓/一键改单页的持仓列表: 某产品 (状态, 类型) 的持仓, 外加页面的模式 (0 一键平仓, 1 一键改单)
 */
public class OneKeyPositionFragment extends OrderPositionFragment {

    public int mode;

    public static OneKeyPositionFragment newInstance(int status, int type, int mode) {
        OneKeyPositionFragment fragment = new OneKeyPositionFragment();
        Bundle args = new Bundle();
        args.putInt(PairDecoder.decodePair("", ""), status);
        args.putInt(PairDecoder.decodePair("", ""), type);
        args.putInt(PairDecoder.decodePair("", ""), mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        if (getArguments() != null) {
            // Bundle.getInt gives 0 for a missing key, so a missing mode reads as 0.
            mode = getArguments().getInt(PairDecoder.decodePair("", ""));
        }
    }

    public int getItemCount() {
        // Returns 0 until the inherited adapter exists.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
