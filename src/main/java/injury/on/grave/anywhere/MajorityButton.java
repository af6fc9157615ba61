/*
 * Runs as a WorkManager background job that asks the address configuration manager to fetch
 * everything, then reports success.
 */
package injury.on.grave.anywhere;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import app.config.AddressConfigManager;

import app.crypto.PairDecoder;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class MajorityButton extends RxWorker {

    public MajorityButton(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Single<Result> createWork() {
        // The decoded string only seeds a one-item list so the map step runs once; completeWork
        // ignores the list contents.
        return Observable.just(PairDecoder.decodePair("", ""))
                .toList()
                .map(MajorityButton::completeWork);
    }

    public static Result completeWork(List<String> list) throws Exception {
        // Any exception thrown here passes out through the Single, so the work does not report
        // success.
        AddressConfigManager.getInstance().fetchAll();
        return Result.success();
    }
}
