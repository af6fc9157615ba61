package blue.emphasize.soul.achieve;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.base.common.GTConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import hyh.ph.bn.R;

/**
 * The menu's asset card (dialog_main_menu_view, real_asset_layout): a refresh shows the current account's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class PercentageWeaponTest {

    @Test
    public void aRefreshShowsTheAccountsBalance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View menu = LayoutInflater.from(activity).inflate(R.layout.dialog_main_menu_view, null);
        PercentageWeapon assetView = menu.findViewById(R.id.real_asset_layout);

        // Test-only: a real account logged in and the account report's steps (the account's figures, the loaded flag)
        ParamMap account = new ParamMap();
        account.params.put("", "12.5");
        ProductManager.getInstance().currentItem = account;
        ProductManager.getInstance().putFlag(PairDecoder.decodePair("", ""), true);
        GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
        try {
            assetView.setAccountType(GTConfig.ACC_TYPE_REAL);
            assetView.refresh();

            // the balance is shown with its unit (its figure and the placeholders are hidden strings, all read as "")
            assertEquals(activity.getString(R.string.app_tmp_title3), assetView.balanceUnitView.getText().toString());
        } finally {
            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
        }
    }
}
