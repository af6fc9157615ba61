package menu;

import android.app.AlertDialog;

import java.util.ArrayList;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;
import ui.listener.AccountSelectListener;
import verify.VerifyHelper;

/**
 * A quote row's menu: buy, sell, the product's properties, and add to (or take off) the watch list. The chosen
 * entry goes back to the row as an item holding its title.
 */
public class MenuDialog extends AlertDialog {

    public MenuDialog(BaseActivity activity, ParamMap product, AccountSelectListener listener) {
        super(activity);
        int productId = product.getInt(PairDecoder.decodePair("", ""));
        boolean watched = VerifyHelper.getSelectedIds().contains(productId);
        final int[] titles = {R.string.quote_menu_buy, R.string.quote_menu_sell, R.string.quote_menu_property,
                watched ? R.string.quote_menu_self_cancel : R.string.quote_menu_self_add};
        ArrayList<String> names = new ArrayList<>();
        for (int title : titles) {
            names.add(MainApplication.getAppString(title));
        }
        android.widget.ListView list = new android.widget.ListView(activity);
        list.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ParamMap item = new ParamMap();
            item.putInt(PairDecoder.decodePair("", ""), titles[position]);
            dismiss();
            listener.onAccountSelected(position, item);
        });
        setView(list);
    }
}
