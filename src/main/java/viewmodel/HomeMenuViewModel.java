/*
 * Builds the fixed five-entry menu once, in the constructor, and publishes it as LiveData
 * alongside a login flag that the page sets. Each entry pairs a title string with a click action.
 * When run, the action finds the foreground activity and adds a fresh instance of that entry's
 * page to it.
 */
package viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.model.home.HomeItem;
import com.libs.base.AppActivities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.fragment.AddTagFragment;
import app.fragment.AddTypeFragment;
import app.fragment.BinFragment;
import app.fragment.CompanyInfoFragment;
import app.fragment.GiveOpinionFragment;
import base.BaseActivity;
import kotlin.Unit;

/**
 * The my page's menu (tags, types, recycle bin, feedback, company info; each opens its page over
 * the current planner screen) and whether an account is logged in.
 */
public class HomeMenuViewModel extends AndroidViewModel {

    private final MutableLiveData<List<HomeItem>> homeItems = new MutableLiveData<>();
    /**
     * Holds no value until setLoginStatus is first called.
     */
    private final MutableLiveData<Boolean> loginStatus = new MutableLiveData<>();

    public HomeMenuViewModel(@NonNull Application application) {
        super(application);
        List<HomeItem> items = new ArrayList<>();
        items.add(item(R.string.syjy_my_setting_title1, AddTagFragment::new));
        items.add(item(R.string.syjy_my_setting_title2, AddTypeFragment::new));
        items.add(item(R.string.syjy_my_setting_title3, BinFragment::new));
        items.add(item(R.string.syjy_my_setting_title4, GiveOpinionFragment::new));
        items.add(item(R.string.syjy_my_setting_title5, CompanyInfoFragment::new));
        // setValue must run on the main thread, so this view model has to be created there.
        homeItems.setValue(items);
    }

    private HomeItem item(int title, Supplier<Fragment> page) {
        // The current activity is looked up when the entry is clicked, not when the menu is built,
        // so the page opens over whatever screen is in front at that moment.
        return new HomeItem(0, getApplication().getString(title), () -> {
            Activity current = AppActivities.getSingleton().currentActivity();
            // If the foreground screen is not a BaseActivity, the click does nothing.
            if (current instanceof BaseActivity) {
                ((BaseActivity) current).addFragment(page.get());
            }
            // The action is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    public LiveData<List<HomeItem>> getHomeItems() {
        return homeItems;
    }

    public LiveData<Boolean> getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loggedIn) {
        loginStatus.setValue(loggedIn);
    }
}
