/*
 * Exposes the home content rows as a LiveData taken once from the home DAO when the view model is
 * built. getHomeContents returns that same instance every time, so all observers share it.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.dalrorel.mktapp.database.SYJYDatabase;
import com.dalrorel.mktapp.model.roomuse.HomeContent;

import java.util.List;

/**
 * The home page's entries: every home_content row in the database of the account in session.
 */
public class HomeContentViewModel extends AndroidViewModel {

    private final LiveData<List<HomeContent>> homeContents;

    public HomeContentViewModel(@NonNull Application application, @NonNull LifecycleOwner owner) {
        super(application);
        // Queried only here; nothing in this class queries again later.
        homeContents = SYJYDatabase.Companion.getDatabase(application).homeDao().getAll();
    }

    public LiveData<List<HomeContent>> getHomeContents() {
        return homeContents;
    }
}
