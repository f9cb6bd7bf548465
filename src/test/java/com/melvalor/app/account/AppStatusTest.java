/*
 * Starts the app while the server reports maintenance and checks for the popup with a Retry
 * button. Before Retry is tapped, maintenance is turned off and forceUpdate is set to "2". The
 * retry then asks for app info again and shows the update prompt. Tapping Skip reaches the landing
 * screen and records a time to ignore the update.
 */
package com.melvalor.app.account;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.framework.alertview.melvaLorAlertActivity;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertTrue;

/** The stand-in's app status at the start: maintenance with retry, then an optional update skipped for a day. */
public class AppStatusTest extends AppTestBase {

    @Test
    public void maintenanceRetriesAndAnOptionalUpdateCanBeSkipped() {
        synchronized (sServer.state) {
            sServer.state.maintenance = true;
        }
        phone.launch();
        melvaLorAlertActivity alert = phone.waitFor(melvaLorAlertActivity.class, 60000);
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 5000));
        String retry = alert.getString(R.string.general_retry);
        assertTrue(Phone.findText(Phone.popup(), retry) != null);

        // The state changes before the tap, so the second GetAppInfo answer is the one without
        // maintenance.
        synchronized (sServer.state) {
            sServer.state.maintenance = false;
            sServer.state.forceUpdate = "2";
        }
        phone.tap(retry);
        // A count of two means the first start plus the one retry.
        assertTrue(phone.runUntil(() -> count("/api/General/GetAppInfo") == 2, 20000));
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), alert.getString(R.string.alert_update_confirm_now)) != null, 20000));

        phone.tap(alert.getString(R.string.general_skip));
        phone.waitFor(LandingActivity.class, 30000);
        Calendar inADay = Calendar.getInstance();
        inADay.add(Calendar.HOUR, 23);
        // A skip lasting about a day from the tap ends later than 23 hours from now; the hour
        // short of a full day leaves a margin.
        assertTrue(GeneralHelper.forceUpdateIgroneTime.after(inADay));
    }
}
