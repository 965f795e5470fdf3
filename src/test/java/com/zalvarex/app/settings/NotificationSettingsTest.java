/*
 * Flips notification switches and picks an alert tone through the settings screens, checks what is
 * stored in the local user table, then has a friend's message arrive and checks the notification
 * the app posted. The tone screen is first left with back and then confirmed with its right
 * button, showing that only the confirm stores a choice.
 */
package com.zalvarex.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RadioButton;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.more.setting.ChooseVoice;
import com.zalvarex.app.module.more.setting.NewsInformation;
import com.zalvarex.app.module.more.setting.SettingsMain;
import com.zalvarex.app.module.more.setting.VoiceSettings;

import org.json.JSONObject;
import org.junit.Test;

/** Notification and sound switches, kept in User_ and honoured when a message is notified. */
public class NotificationSettingsTest extends AppTestBase {

	@Test
	public void switchesShapeTheNotification() throws Exception {
		String phone = newPhone();
		JSONObject me = user(phone, "abc123"), friend = user(newPhone(), "abc123");
		befriend(friend, me);
		MainActivity main = login(phone, "abc123");
		SettingsMain settings = menu(main, R.id.PM_ll_settings, SettingsMain.class);
		NewsInformation news = open(settings, R.id.MS_rl_newsinfo, NewsInformation.class);
		// One tap on blink and one on shake turn LIGHTS and SHAKER OFF, while NOTICE and SOUND
		// stay ON.
		news.findViewById(R.id.MNI_rl_blink).performClick();
		VoiceSettings voice = open(news, R.id.MNI_rl_voice, VoiceSettings.class);
		voice.findViewById(R.id.MSV_rl_shack).performClick();
		ChooseVoice tone = open(voice, R.id.MSV_rl_systemhint, ChooseVoice.class);
		((RadioButton) tone.findViewById(R.id.MCV_radio2)).setChecked(true);
		tone.findViewById(R.id.icheckapp_supershoppingme_leftbtn).performClick(); // back does not save
		DabataseDB db = DabataseDB.initDabataseDB(main);
		// Back leaves the stored tone at "0" even though radio 2 was checked.
		assertEquals("0", DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(db).getWARING_TONE());
		tone = open(voice, R.id.MSV_rl_systemhint, ChooseVoice.class);
		((RadioButton) tone.findViewById(R.id.MCV_radio3)).setChecked(true);
		// Radio 3 confirmed with the right button stores WARING_TONE "2".
		tone.findViewById(R.id.icheckapp_supershoppingme_rightbtn).performClick();
		GetNotificationStatusJsonBean.NewsStatus s = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(db);
		assertEquals("OFF ON OFF ON 2", s.getLIGHTS() + " " + s.getNOTICE() + " " + s.getSHAKER() + " " + s.getSOUND() + " " + s.getWARING_TONE());

		// the friend's app sends a message and the chat command to fetch it
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		push(friend, me, "晚上好");
		// A one-element array lets the lambda record its find; the last notification whose ticker
		// ends with ":晚上好" wins.
		Notification[] n = new Notification[1];
		waitFor(() -> {
			for (Notification x : shadowOf(nm).getAllNotifications()) {
				n[0] = String.valueOf(x.tickerText).endsWith(":晚上好") ? x : n[0];
			}
			return n[0] != null;
		});
		// Tone 2 gives the raw call_sound resource, shake off leaves vibrate null, and lights off
		// keeps DEFAULT_LIGHTS out of defaults.
		assertEquals("android.resource://" + main.getPackageName() + "/" + R.raw.call_sound, String.valueOf(n[0].sound));
		assertNull(n[0].vibrate);
		assertEquals(0, n[0].defaults & Notification.DEFAULT_LIGHTS);
	}
}
