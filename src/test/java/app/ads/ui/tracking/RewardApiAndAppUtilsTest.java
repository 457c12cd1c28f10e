/*
 * Checks small helpers against a Robolectric activity: RewardApi storing and reading reward data,
 * AppUtils.maskTokens, getDrawableId and getVersionCode, and TimeOfDay.toString. The separator and
 * placeholder strings are built with StringDecoder, as the code builds them, so the expected
 * values match whatever those strings are.
 */
package app.ads.ui.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.strings.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.ui.R;
import app.ads.ui.model.TimeOfDay;

@RunWith(RobolectricTestRunner.class)
public class RewardApiAndAppUtilsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rewardDataSetByTheGameReadsBack() {
        RewardApi rewardApi = new RewardApi();
        // Reward data that was never set reads as "", not null.
        assertEquals("", rewardApi.GetRewardData(activity));

        rewardApi.SetRewardData(activity, "gems:50");
        assertEquals("gems:50", rewardApi.GetRewardData(activity));
    }

    @Test
    public void maskTokensReplacesEachTokenAndEmptyGivesEmpty() {
        String separator = StringDecoder.decode("ef6c57f43d974440c484b19bfce36772fee9ebfdcd6a4012ee7c70f0548c5966");
        String placeholder = StringDecoder.decode("2d6d4082c902dce77029606cbd2bb6b4");

        // Every token between separators becomes one placeholder whatever its length, so tom and
        // jerry both turn into the same placeholder.
        assertEquals(placeholder + separator + placeholder, AppUtils.maskTokens("tom" + separator + "jerry"));
        assertEquals("", AppUtils.maskTokens(""));
        // null is treated like the empty string.
        assertEquals("", AppUtils.maskTokens(null));
    }

    @Test
    public void drawableFallbackAndVersionCodeComeFromThePackage() {
        assertEquals(R.drawable.popup_noti_missing_texture, AppUtils.getDrawableId(activity, "no_such_drawable"));
        // The test package reports version code 1.
        assertEquals(1, AppUtils.getVersionCode(activity));
    }

    @Test
    public void timeOfDayJoinsItsFieldsUnpadded() {
        TimeOfDay time = new TimeOfDay();
        time.hour = 9;
        time.minute = 5;
        String separator = StringDecoder.decode("0e2090e348d028f7602fe27f90a0a594");

        // 9:05 gives 9, 5 and 0 with no zero padding; second is 0 because it was never set.
        assertEquals("9" + separator + "5" + separator + "0", time.toString());
    }
}
