/*
 * Exposes plan_item rows of type 1 as a LiveData taken once from the plan DAO at construction;
 * getPlanItems returns that same instance on every call.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.dalrorel.mktapp.database.SYJYDatabase;
import com.dalrorel.mktapp.model.roomuse.PlanItem;

import java.util.List;

/**
 * The plan board's plans (plan_item rows of type 1) in the database of the account in session.
 */
public class PlanTypeOneSecondViewModel extends AndroidViewModel {

    private final LiveData<List<PlanItem>> planItems;

    public PlanTypeOneSecondViewModel(@NonNull Application application, @NonNull LifecycleOwner owner) {
        super(application);
        // Type 1 selects the plan-board rows; the task and recycle-bin view models query types 0
        // and 2.
        planItems = SYJYDatabase.Companion.getDatabase(application).planDao().getPlansByType(1);
    }

    public LiveData<List<PlanItem>> getPlanItems() {
        return planItems;
    }
}
