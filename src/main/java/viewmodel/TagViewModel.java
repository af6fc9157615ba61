package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.dalrorel.mktapp.database.SYJYDatabase;
import com.dalrorel.mktapp.model.roomuse.PlanItem;
import com.dalrorel.mktapp.model.roomuse.TagItem;

import java.util.List;

/**
 * The type page's data in the database of the account in session: the types (tag_content rows of
 * type 1), the tags a type can carry (type 2) and the tasks (plan_item rows of type 0) counted per
 * type.
 */
public class TagViewModel extends AndroidViewModel {

    private final LiveData<List<TagItem>> typeList;
    private final LiveData<List<TagItem>> existingTags;
    private final LiveData<List<PlanItem>> planList;

    public TagViewModel(@NonNull Application application, @NonNull LifecycleOwner owner) {
        super(application);
        SYJYDatabase db = SYJYDatabase.Companion.getDatabase(application);
        typeList = db.tagDao().getTagsByType(1);
        existingTags = db.tagDao().getTagsByType(2);
        planList = db.planDao().getPlansByType(0);
    }

    public LiveData<List<TagItem>> typeList() {
        return typeList;
    }

    public LiveData<List<TagItem>> existingTags() {
        return existingTags;
    }

    public LiveData<List<PlanItem>> planList() {
        return planList;
    }
}
