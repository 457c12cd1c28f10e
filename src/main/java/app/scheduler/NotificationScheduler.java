/*
 * Turns a parsed notification config into WorkManager jobs that show a notification at a given
 * time of day. A process-wide singleton keeps the application context. When no time is set,
 * StartNotificationWorker shows the notification at once. Otherwise it enqueues a one-time
 * NotificationWorker, delayed until the next occurrence of that time and carrying the raw JSON as
 * input. Every request shares one tag, which ResetAllSchedulers uses to cancel them all.
 */
package app.scheduler;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ads.ui2.NotificationConfig;
import app.ads.ui.model.TimeOfDay;
import app.ads.ui2.NotificationHelper;

import com.strings.StringDecoder;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NotificationScheduler {

    /**
     * Set once from the first caller's application context and never replaced by later getInstance
     * calls.
     */
    private Context context = null;

    private static final String TAG = StringDecoder.decode("400d44cfc178de03e0be04202cb1ace4");

    /**
     * Added to every enqueued request, so cancelling by this tag removes all of them whatever
     * their unique names.
     */
    private static final String notification_tag = StringDecoder.decode("aecbb0d9e1bcd367de2dcfd9d5696df5ead623ae8bdf30ceb0cef080652e4598");

    private static NotificationScheduler instance = null;

    public static NotificationScheduler getInstance(Context context) {
        if (instance == null)
            instance = new NotificationScheduler();

        if (instance.context == null)
            instance.context = context.getApplicationContext();

        return instance;
    }

    /**
     * Milliseconds until the next occurrence of the given clock time. At 22:00:00 a target of
     * 08:30:00 is already past today, so it moves to tomorrow and the delay is 10.5 hours, or
     * 37,800,000 ms.
     */
    private long computeDelayMillis(int targetHour, int targetMinute, int targetSecond) {
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();

        // Set execution to the target time of day
        dueDate.set(Calendar.HOUR_OF_DAY, targetHour);
        dueDate.set(Calendar.MINUTE, targetMinute);
        dueDate.set(Calendar.SECOND, targetSecond);

        // A time earlier today is pushed a day ahead, which keeps the delay from being negative.
        if (dueDate.before(currentDate)) {
            dueDate.add(Calendar.HOUR_OF_DAY, 24);
        }
        return dueDate.getTimeInMillis() - currentDate.getTimeInMillis();
    }

    public void ResetAllSchedulers() {
        WorkManager.getInstance(context).cancelAllWorkByTag(notification_tag);
        Log.d(TAG, StringDecoder.decode("6cedf3e116e31bb7dc3b0c18c0745c4f2d68a08e831145124d2a531045ce2108"));
    }

    public void StartNotificationWorker (String config, NotificationConfig configModel) {
        // check time of day
        TimeOfDay tod = configModel.time;
        String uniqueWorkName = configModel.uniqueName;
        // Without a time of day no work is queued: the notification is built immediately and the
        // unique name is ignored.
        if (tod == null) {
            Log.e(NotificationHelper.TAG, StringDecoder.decode("e7496185dd5efb4e53a37c869ff52bf095d9fbc06487bf2c8c9d81911d0dd2b26682f710895e8fb99962d73cd21be7b02fb62f3922248b60886d85b9c474b545"));
            // create notification immediately
            NotificationHelper nh = NotificationHelper.getInstance(context);
            nh.CreateNotification(config);
            return;
        }

        // prepare the data
        Data data = new Data.Builder()
                .putString(StringDecoder.decode("448d6a7e896bca01efb094f734efb9c2"), config)
                .build();

        // work request
        long delayMillis = computeDelayMillis(tod.hour, tod.minute, tod.second);
        // The payload is stored under the key decoded from the same literal NotificationWorker
        // reads, so the two must stay identical.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInputData(data)
                .addTag(notification_tag)
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .build();

        // The default name is a prefix plus the time text, so two configs without uniqueName that
        // share hour, minute and second get the same name.
        String workName = StringDecoder.decode("441893936f8016638142b076d74afddd") + tod.toString();
        if (uniqueWorkName!=null && !uniqueWorkName.isEmpty())
            workName = uniqueWorkName;

        // REPLACE cancels any pending work of that name, so only the latest request for a given
        // name stays queued.
        WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, workRequest);
        Log.d(NotificationHelper.TAG, StringDecoder.decode("ac5f0e5232293c88f9398e8807d4dca223d94d4cf22256ce620a87e3939cfd7e") + workName);
        Log.d(NotificationHelper.TAG, StringDecoder.decode("755a27b07a6e47ebca6030799138ba9c") + tod.toString());
    }
}
