/*
 * Wires the list in initViewData: a ProductAdapter whose drag handles start drags through an
 * ItemTouchHelper built on ItemDragCallback, with the title bar's right button enabled only while
 * rows are checked. removeSelected drops the checked rows, saves the order and uploads the removed
 * ids.
 */
package injury.partly.couch.player;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ProductAdapter;
import app.MainApplication;
import app.account2.AccountApi;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;
import hyh.ph.bn.R;
import touch.ItemDragCallback;

import injury.transform.instrument.mass.BaseActivity;

// The screen the router opens to edit the watch list (ActivityManager.showEditOptionalActivity): the watched products
// in their order, dragged by the handle or sent to the top, and the checked ones taken off with the title bar's button.
public class SuicideParticipateActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ProductAdapter adapter;
    public ItemTouchHelper itemTouchHelper;

    @Override
    public int getLayoutView() {
        return R.layout.activity_edit_optional;
    }

    @Override
    public void initLayoutView() {
        recyclerView = findViewById(R.id.recy);
        // The title comes from an intent extra; without it getStringExtra gives null.
        mTitleBar.setAppTitle(getIntent().getStringExtra(PairDecoder.decodePair("", "")));
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                } else if (id == R.id.title_right_btn) {
                    removeSelected();
                }
            }
        });
    }

    @Override
    public void initViewData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The lambda reads itemTouchHelper only when a drag starts, which is after the next line
        // assigns it.
        adapter = new ProductAdapter(this, holder -> itemTouchHelper.startDrag(holder));
        itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Keeps the delete button's enabled state in step with the number of checked rows.
        adapter.setListener(num -> mTitleBar.rightButton.setEnabled(num > 0));
        recyclerView.setAdapter(adapter);
        mTitleBar.setRightResource(0, R.string.quote_edit_delete);
        // Starts disabled because nothing is checked yet.
        mTitleBar.rightButton.setEnabled(false);
    }

    public void removeSelected() {
        // With nothing checked, nothing is removed, saved or uploaded.
        if (adapter.countSelected() == 0) {
            return;
        }
        adapter.removeSelected();
        adapter.saveOrder(true);
        // Sends adapter.removedIds, read right after removeSelected, through a new AccountApi
        // bound to this screen.
        new AccountApi(this).uploadIdList(adapter.removedIds);
        // Disabled again because no checked rows are left.
        mTitleBar.rightButton.setEnabled(false);
        showToastPopWindow(MainApplication.getAppString(R.string.float_menu_self_delete));
    }
}
