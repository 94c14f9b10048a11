/*
 * Fetches and activates Firebase Remote Config inside a WorkManager worker, blocking its
 * background thread for at most 60 seconds and mapping the outcome to Success, Retry or Failure.
 */
package com.fennotro.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RemoteConfigFetcherWorker extends Worker {
    public RemoteConfigFetcherWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @SuppressWarnings("ExtractMethodRecommender")
    @NonNull
    @Override
    public Result doWork() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        try {
            // The Boolean only tells whether new values were activated; it is not checked, so both
            // true and false end in Success.
            Boolean updated = Tasks.await(
                    remoteConfig.fetchAndActivate(),
                    60L,
                    TimeUnit.SECONDS
            );

            return new Result.Success(Data.EMPTY);
        } catch (ExecutionException e) {
            e.printStackTrace();
            // Network problems are worth another attempt
            if (e.getCause() instanceof FirebaseRemoteConfigClientException && e.getCause().getCause() instanceof IOException) {
                return new Result.Retry();
            }

            return new Result.Failure();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted wait is retried, and a timeout after 60 seconds is retried too.
            return new Result.Retry();
        } catch (TimeoutException e) {
            e.printStackTrace();
            return new Result.Retry();
        }
    }
}
