/*
 * Exposes tag_content rows of type 2 as a LiveData taken once from the tag DAO when the view model
 * is built, shared by every caller of getTagItems.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.dalrorel.mktapp.database.SYJYDatabase;
import com.dalrorel.mktapp.model.roomuse.TagItem;

import java.util.List;

/**
 * The tags (tag_content rows of type 2) of the account in session.
 */
public class TagTypeTwoViewModel extends AndroidViewModel {

    private final LiveData<List<TagItem>> tagItems;

    public TagTypeTwoViewModel(@NonNull Application application, @NonNull LifecycleOwner owner) {
        super(application);
        // Type 2 holds the tags; type 1 holds the types used by the filter and type pages.
        tagItems = SYJYDatabase.Companion.getDatabase(application).tagDao().getTagsByType(2);
    }

    public LiveData<List<TagItem>> getTagItems() {
        return tagItems;
    }
}
