package app.trading.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;

import adapter.ProductAdapter;
import blue.analysis.dream.mix.LegislationYoungActivity;
import app.params.ParamMap;
import app.product.ProductManager;
import injury.partly.couch.player.SuicideParticipateActivity;
import injury.transform.advocate.DocumentMeterActivity;
import quote.QuoteTypeFragment;

/**
 * The quote type page's second tab (QuoteTypeFragment shows trading/ui QuoteSelfFragment while the hidden tab
 * pref is unset) with the watch list key; its add button opens the add screen, and the edit button (QuoteFragment:412)
 * the edit screen (SuicideParticipateActivity with ProductAdapter) under the title it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteSelfFragmentTest {

    @After
    public void logOut() {
        // the products stay in the app's singleton across tests; release them as the logout does
        ProductManager.getInstance().release();
    }

    @Test
    public void watchListTabAddsAndEdits() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        // Behind the stops (test-only): the quotes pager stops at a Boolean stored under the one hidden pref key, so
        // the prefs are fresh again (also as the page reads its tab pref under that key, which others fill with their
        // own values) and the quote type page is hosted as MainTabFragment.pageFor makes it; fragment
        // arguments keep only their last value under "", so the list gets the watch-list key "14" that
        // QuoteTypeFragment handed on; the engine stand-in has no products, so they and the watch list's flag go to
        // the store the app's engine callback fills (5005, 5001), without that callback's sticky event under "".
        StartHarness.freshPreferences();
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                if (f instanceof QuoteTypeFragment) {
                    StartHarness.freshPreferences();
                }
                if (f instanceof QuoteSelfFragment) {
                    ((QuoteSelfFragment) f).mKey = "14";
                }
            }
        }, true);
        ProductManager.getInstance().loadItems("[{\"\":1},{\"\":2},{\"\":3}]");
        ProductManager.getInstance().putFlag("14", true);

        QuoteTypeFragment page = QuoteTypeFragment.newInstance("14", true);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        QuoteSelfFragment list = page.secondFragment;
        assertNotNull("second tab, not " + page.currentFragment, list);
        assertSame("the second tab is shown, not " + page.currentFragment, list, page.currentFragment);
        // The products' fields sit under hidden keys that ParamMap refuses, so none counts as watched: the list
        // keeps only its footer and the empty page with its add button shows.
        assertEquals(0, list.adapter.getDataSize());
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(View.GONE, list.productList.getVisibility());
        assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
        list.emptyIcon.performClick();
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LegislationYoungActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(100, add.requestCode);
        shadowOf(main).getNextStartedActivity();

        ActivityManager.showEditOptionalActivity(main, "Edit watchlist");
        Intent sent = shadowOf(main).getNextStartedActivity();
        SuicideParticipateActivity edit = Robolectric.buildActivity(SuicideParticipateActivity.class, sent).setup().get();
        assertEquals("Edit watchlist", edit.mTitleBar.appTitle.getText().toString());
        assertSame(edit.adapter, edit.recyclerView.getAdapter());
        assertEquals(0, edit.adapter.getItemCount());
        // nothing checked: the remove button stays off and taking off removes nothing
        assertFalse(edit.mTitleBar.rightButton.isEnabled());
        edit.removeSelected();
        assertEquals(0, edit.adapter.removedIds.size());
    }

    /** A row dragged to the end and then sent to the top before it is bound again goes to the top itself. */
    @Test
    public void toTopAfterADragMovesTheDraggedRow() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // test-only: fresh prefs after the main tabs' Boolean under the hidden key
        StartHarness.freshPreferences();
        ActivityManager.showEditOptionalActivity(main, "Edit watchlist");
        Intent sent = shadowOf(main).getNextStartedActivity();
        SuicideParticipateActivity edit = Robolectric.buildActivity(SuicideParticipateActivity.class, sent).setup().get();
        ParamMap first = new ParamMap(), second = new ParamMap(), third = new ParamMap();
        edit.adapter.items.add(first);
        edit.adapter.items.add(second);
        edit.adapter.items.add(third);
        edit.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        edit.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        edit.recyclerView.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = edit.recyclerView.findViewHolderForAdapterPosition(0);
        assertNotNull(row);

        // Behind the stop (test-only): the tap first asks NetworkUtils, which looks the connectivity service up under
        // a hidden name; the edit screen gets the connected one under that name.
        ((ShadowContextImpl) Shadow.extract(edit.getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));

        edit.adapter.onItemMove(0, 2);
        ((ProductAdapter.ProductViewHolder) row).toTopView.performClick();

        assertSame(first, edit.adapter.items.getItem(0));
        assertSame(second, edit.adapter.items.getItem(1));
        assertSame(third, edit.adapter.items.getItem(2));
    }

    /** The edit screen drops the watched ids that have no loaded product, each of them, and keeps the loaded one. */
    @Test
    public void editScreenDropsEachWatchedIdWithoutAProduct() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // test-only: fresh prefs after the main tabs' Boolean under the hidden key
        StartHarness.freshPreferences();
        // test-only: one product in the store (its id is read under the hidden key, so it is kept under id 0) and a
        // saved watch list whose first two ids have no product
        ProductManager.getInstance().loadItems("[{\"\":1}]");
        ProductManager.getInstance().loadOrderedIds("[5,6,0]");

        ActivityManager.showEditOptionalActivity(main, "Edit watchlist");
        Intent sent = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(SuicideParticipateActivity.class, sent).setup().get();

        assertEquals(Arrays.asList(0), ProductManager.getInstance().orderedIds);
    }
}
