/*
 * Feeds two MediatorLiveData outputs from DAO queries that observeSources attaches; nothing is
 * emitted before that call. Tags pass through unchanged. Each new plan list, and each setFilter
 * call, reruns filterPlans on the latest plan list.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dalrorel.mktapp.database.SYJYDatabase;
import com.dalrorel.mktapp.model.roomuse.PlanItem;
import com.dalrorel.mktapp.model.roomuse.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The manage page's data: the types (tag_content rows of type 1) and the tasks (plan_item rows of
 * type 0) whose type is the filter, or all of them while the filter is "all". observeSources reads
 * them from the database of the account in session.
 */
public class PlanTagFilterViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<TagItem>> tagItems = new MediatorLiveData<>();
    private final MediatorLiveData<List<PlanItem>> planItems = new MediatorLiveData<>();
    private LiveData<List<TagItem>> tagSource;
    private LiveData<List<PlanItem>> planSource;
    /**
     * "all" turns filtering off; any other value must equal a plan's dashType exactly.
     */
    private String filter = "all";

    public PlanTagFilterViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<TagItem>> getTagItems() {
        return tagItems;
    }

    public LiveData<List<PlanItem>> getPlanItems() {
        return planItems;
    }

    public void setFilter(String filter) {
        this.filter = filter;
        filterPlans();
    }

    public void observeSources() {
        SYJYDatabase db = SYJYDatabase.Companion.getDatabase(getApplication());
        // Detaches the previous queries before attaching new ones, so repeated calls do not leave
        // old sources feeding the outputs. Both sources are assigned together, so this one null
        // check covers both.
        if (tagSource != null) {
            tagItems.removeSource(tagSource);
            planItems.removeSource(planSource);
        }
        tagSource = db.tagDao().getTagsByType(1);
        planSource = db.planDao().getPlansByType(0);
        tagItems.addSource(tagSource, tagItems::setValue);
        // Ignores the emitted list and reads planSource's value instead, which is the same list
        // when this observer fires.
        planItems.addSource(planSource, plans -> filterPlans());
    }

    private void filterPlans() {
        List<PlanItem> plans = planSource == null ? null : planSource.getValue();
        // Before the first emission, or before observeSources has run, there is nothing to filter
        // and planItems keeps its old value.
        if (plans == null) {
            return;
        }
        List<PlanItem> shown = new ArrayList<>();
        for (PlanItem plan : plans) {
            // For example, filter "work" over plans with dashTypes work, home, work keeps the
            // first and third plans.
            if ("all".equals(filter) || filter.equals(plan.getDashType())) {
                shown.add(plan);
            }
        }
        planItems.setValue(shown);
    }
}
