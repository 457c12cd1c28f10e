/*
 * WorkManager job that, once its delay elapses, reads the raw JSON payload queued by
 * NotificationScheduler and hands it to NotificationHelper to build the notification.
 */
package app.scheduler;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.ui2.NotificationHelper;

import com.strings.StringDecoder;

public class NotificationWorker extends Worker {

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        // get the config data
        String config = getInputData().getString(StringDecoder.decode("448d6a7e896bca01efb094f734efb9c2"));
        Log.d(NotificationHelper.TAG, StringDecoder.decode("3a429ca05a7aa0be314a03f8fe503f1997ed8c5759ecca2bcd40b92274184ee9249ce44b58c90e56ec81a9d28b9fe5dc"));

        // config is null if the input data lacks the key, and it is passed to CreateNotification
        // unchanged.
        NotificationHelper nh = NotificationHelper.getInstance(getApplicationContext());
        nh.CreateNotification(config);

        // Returning success tells WorkManager this one-time job is finished and must not be
        // retried.
        return Result.success();
    }
}
