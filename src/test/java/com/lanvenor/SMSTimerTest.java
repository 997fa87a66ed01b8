/*
 * Drives the SMS scheduling MIDlet end to end under a headless emulator. One startup launches it,
 * and before each test the stored messages, history, timers and send setting are reset. Tests then
 * work the screens through their own commands. Helpers read the current Displayable from Display,
 * poll until an expected screen or history count appears, and call a screen's CommandListener
 * directly. Results are checked against the DAOs and against the static SENT and ALARMS
 * collections of PhoneStandIn. The MIDlet and those collections are shared by every test, so tests
 * run in name order and rely on clear() to reset state.
 */
package com.lanvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvenor.common.Constants;
import com.lanvenor.common.Defines;
import com.lanvenor.controller.SMSTimer;
import com.lanvenor.dao.SMSDao;
import com.lanvenor.dao.SMSHistoryDao;
import com.lanvenor.form.AboutForm;
import com.lanvenor.form.AddSMSForm;
import com.lanvenor.form.EditSMSForm;
import com.lanvenor.form.HelpForm;
import com.lanvenor.form.MenuList;
import com.lanvenor.form.SMSHistoryListForm;
import com.lanvenor.form.SMSListForm;
import com.lanvenor.form.ViewOldSMS;
import com.lanvenor.model.SMSModel;
import com.lanvenor.service.SettingService;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import phone.PhoneStandIn;

/**
 * Runs the MIDlet in MicroEmulator without a window and drives its screens as a user would; the
 * phone stand-in records what was sent. Job 15 presses Exit, which ends the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SMSTimerTest {

	/**
	 * Status text that item 4 of ViewOldSMS shows for a message that went out; FAILED is the text
	 * for one whose send threw.
	 */
	private static final String SENT = "MSG sent Successfully";
	private static final String FAILED = "Can't send MSG an Error occurred or Network timeout";

	@BeforeClass
	public static void startMIDlet() throws Exception {
		// The --impl option registers PhoneStandIn for sms connections and push alarms. The test
		// reads the MIDlet's static state, such as Defines and PhoneStandIn.SENT, which works only
		// if both sides share one class loader.
		Headless.main(new String[] {"--usesystemclassloader", "--impl", PhoneStandIn.class.getName(),
				SMSTimer.class.getName()});
		// Blocks until the menu is current, so the first test does not race the MIDlet's start.
		screen(MenuList.class);
	}

	@Before
	public void clear() throws Exception {
		// Timers left by an earlier test are cancelled first, so a pending send cannot land in
		// this test's SENT list or history.
		Enumeration timers = Defines.getSmsTimers().elements();
		while (timers.hasMoreElements()) ((Timer) timers.nextElement()).cancel();
		new SMSDao().deleteAll();
		new SMSHistoryDao().deleteAll();
		// Stores "0", not the "1" that job12 shows OFF is saved as, and loadConfig then reloads
		// the in-memory flag in Defines from storage.
		new SettingService().saveSetting(Constants.Settings.Key.SEND_FLAG, "0");
		Defines.loadConfig();
		// SENT is static and outlives each test, so it is emptied here.
		PhoneStandIn.SENT.removeAllElements();
		menu();
	}

	@Test
	public void job01StartShowsMenuAndRestoresStoredTimers() throws Exception {
		MenuList menu = screen(MenuList.class);
		// select() elsewhere relies on these row indexes: 0 list, 1 history, 2 settings, 3 help, 4
		// about.
		assertEquals("Scheduled MSGs.|History|Settings|Help|About", rows(menu));
		add("Resumed", "5550002", "once", 800);
		// The phone calls startApp again when it resumes the MIDlet after pauseApp.
		midlet().startApp();
		handled(1);
		// The message was due 800 ms after add; the extra 500 ms lets a second timer, if the
		// repeated startApp made one, fire before the check.
		Thread.sleep(500);
		assertEquals("sms://5550002 once", sent());
		// Saved straight through the DAO, so no timer exists for it; only restart's startApp can
		// schedule it.
		new SMSDao().save(new SMSModel("Stored", "before start", "5550001", in(500)));
		restart();
		handled(2);
		assertEquals("sms://5550002 once|sms://5550001 before start", sent());
	}

	@Test
	public void job02ListShowsStoredTitles() throws Exception {
		new SMSDao().save(new SMSModel("First", "a", "5550001", in(60000)));
		new SMSDao().save(new SMSModel("Second", "b", "5550002", in(60000)));
		String rows = rows(openList());
		// The DAO's load order is not fixed, so either order passes.
		assertTrue(rows, rows.equals("First|Second") || rows.equals("Second|First"));
	}

	@Test
	public void job03NewStoresAndSchedulesAfterValidation() throws Exception {
		openList();
		press("New");
		Form form = screen(AddSMSForm.class);
		press("Save");
		// With every field empty, the title is checked before the number.
		assertAlert("Please enter a valid Title");
		fill(form, "Lunch", "", "at noon", in(60000));
		press("Save");
		assertAlert("Please enter a valid Phone Number");
		// A failed validation stores nothing.
		assertEquals(0, new SMSDao().loadAll().size());
		fill(form, "Lunch", "5551234", "at noon", in(60000));
		press("Save");
		assertEquals("Lunch", rows(screen(SMSListForm.class)));
		// Defines keeps one Timer per scheduled message.
		assertEquals(1, Defines.getSmsTimers().size());
	}

	@Test
	public void job04TimedSendRecordsHistory() throws Exception {
		add("Hello", "+5551234", "hi there", 500);
		// The '*' fails the address pattern in PhoneStandIn's send, which throws, so this message
		// is recorded in history as failed.
		add("Bad", "555*12", "never", 600);
		handled(2);
		assertEquals("sms://+5551234 hi there", sent());
		// Both messages leave the scheduled list, whether they were sent or failed.
		assertEquals(0, new SMSDao().loadAll().size());
		assertEquals("", rows(screen(SMSListForm.class)));
		assertEquals(SENT, status("Hello"));
		assertEquals(FAILED, status("Bad"));
	}

	@Test
	public void job05EditReplacesMessageAndTimer() throws Exception {
		add("Old", "5551234", "old text", 1000);
		Form form = edit(0);
		// The edit form uses the same item order as the New form, so fill() works on it too.
		fill(form, "", "5551234", "new text", in(300));
		press("Save");
		assertAlert("Please enter a valid Title");
		fill(form, "New", "", "new text", in(300));
		press("Save");
		assertAlert("Please enter a valid Phone Number");
		fill(form, "New", "5559876", "new text", in(300));
		press("Save");
		handled(1);
		// Waits past the original 1000 ms due time; a single send to the new number proves the old
		// timer was replaced.
		Thread.sleep(1000);
		assertEquals("sms://5559876 new text", sent());
	}

	@Test
	public void job06DeleteAsksAndRemoves() throws Exception {
		add("Gone", "5551234", "text", 800);
		edit(0);
		press("Delete");
		// Answering No returns to the edit form and keeps the message.
		press("No");
		screen(EditSMSForm.class);
		assertEquals(1, new SMSDao().loadAll().size());
		press("Delete");
		press("Yes");
		assertEquals("", rows(screen(SMSListForm.class)));
		// Waits past the 800 ms due time, so an empty result proves the timer was cancelled.
		Thread.sleep(1000);
		assertEquals("", sent());
	}

	@Test
	public void job07SendNowSendsOnceOnlyWhenOn() throws Exception {
		add("Now", "5551234", "right away", 1500);
		edit(0);
		press("Send Now");
		handled(1);
		// Waits past the original 1500 ms due time; one send and one history entry show the timer
		// did not send the message again.
		Thread.sleep(1500);
		assertEquals("sms://5551234 right away", sent());
		assertEquals(1, new SMSHistoryDao().loadAll().size());

		setSending("OFF");
		add("Later", "5551234", "held", 60000);
		edit(0);
		press("Send Now");
		// The trailing space is part of the app's alert text.
		assertAlert("Send MSGs. is switched OFF ");
		Thread.sleep(300);
		assertEquals("sms://5551234 right away", sent());
		// While sending is OFF, Send Now leaves the message stored and sends nothing.
		assertEquals(1, new SMSDao().loadAll().size());
	}

	@Test
	public void job08DeleteAllRemovesEverything() throws Exception {
		openList();
		press("Delete All");
		// On an empty list, Delete All shows only an alert and asks nothing.
		assertAlert("The Messages List is already empty ");
		add("One", "5551234", "1", 800);
		add("Two", "5551234", "2", 800);
		press("Delete All");
		press("Yes");
		assertEquals("", rows(screen(SMSListForm.class)));
		Thread.sleep(1000);
		assertEquals("", sent());
		assertEquals(0, new SMSDao().loadAll().size());
	}

	@Test
	public void job09And10HistoryShowsAndReschedulesPastMessage() throws Exception {
		// A due time of 100 ms makes the send happen almost at once.
		add("Past", "5551234", "again", 100);
		handled(1);
		Form view = openPast("Past");
		// ViewOldSMS items: 0 title, 1 number, 2 text, 3 date, 4 status.
		assertEquals("Past|5551234|again|" + SENT, ((TextField) view.get(0)).getString() + "|"
				+ ((TextField) view.get(1)).getString() + "|" + ((TextField) view.get(2)).getString() + "|"
				+ ((StringItem) view.get(4)).getText());
		((TextField) view.get(1)).setString("");
		press("Reschedule");
		// Reschedule validates the number in the same way as Save.
		assertAlert("Please enter a valid Phone Number");
		((TextField) view.get(1)).setString("5559876");
		((DateField) view.get(3)).setDate(in(300));
		press("Reschedule");
		assertEquals("Past", rows(screen(SMSListForm.class)));
		handled(2);
		// The first entry is the original send; the second uses the edited number and the new
		// time.
		assertEquals("sms://5551234 again|sms://5559876 again", sent());
	}

	@Test
	public void job11ClearHistoryAsksAndEmpties() throws Exception {
		select(menu(), 1);
		press("Clear");
		// Clear on an empty history shows only an alert.
		assertAlert("The Messages history is already empty");
		add("Log", "5551234", "x", 100);
		handled(1);
		select(menu(), 1);
		SMSHistoryListForm history = screen(SMSHistoryListForm.class);
		assertEquals("Log", rows(history));
		press("Clear");
		press("Yes");
		// The same list object is emptied in place, so the reference read before Clear shows the
		// result.
		assertEquals("", rows(history));
		assertEquals(0, new SMSHistoryDao().loadAll().size());
	}

	@Test
	public void job12SettingsOffIsKeptAndStopsSending() throws Exception {
		setSending("OFF");
		// OFF is stored as the string "1".
		assertEquals("1", new SettingService().getSetting(Constants.Settings.Key.SEND_FLAG));
		// The in-memory flag is flipped to ON, so restart must reload OFF from storage to pass the
		// next assertion.
		Defines.setSendFlag(Constants.Settings.sendFlagValues.ON);
		restart();
		assertEquals(Constants.Settings.sendFlagValues.OFF, Defines.getSendFlag());
		add("Held", "5551234", "wait", 100);
		// The wait runs past the 100 ms due time; nothing is sent and the message stays stored.
		Thread.sleep(600);
		assertEquals("", sent());
		assertEquals(1, new SMSDao().loadAll().size());
		setSending("ON");
		restart();
		// After sending is switched back ON, restart schedules the stored message, which is
		// already past due, and it is sent.
		handled(1);
		assertEquals("sms://5551234 wait", sent());
	}

	@Test
	public void job13And14HelpAndAboutOpenAndGoBack() throws Exception {
		select(menu(), 3);
		assertTrue(((StringItem) screen(HelpForm.class).get(1)).getText().startsWith(
				"Select 'Schedules MSGs.' from Main Menu select a SMS to Edit ."));
		press("Back");
		select(screen(MenuList.class), 4);
		screen(AboutForm.class);
		press("Back");
		screen(MenuList.class);
	}

	@Test
	public void job15ExitRegistersAlarmForNextMessage() throws Exception {
		// With no stored messages, no alarm is registered.
		Defines.getMenu().setRecentSMSAlarm();
		assertTrue(PhoneStandIn.ALARMS.isEmpty());
		Date later = in(7200000);
		Date sooner = in(3600000);
		// Saved in Later-then-Sooner order; the order loadAll returns decides which branch below
		// is expected.
		new SMSDao().save(new SMSModel("Later", "a", "5550001", later));
		new SMSDao().save(new SMSModel("Sooner", "b", "5550002", sooner));
		try {
			press("Exit");
		} catch (NullPointerException endedMIDlet) {
			// MenuList's Display call after notifyDestroyed throws in MicroEmulator; the alarm is set before.
		}
		// MenuList takes the first stored message's time, or a sooner one's less 10 seconds.
		SMSModel first = (SMSModel) new SMSDao().loadAll().get(0);
		// Worked example: if Later comes first, the alarm is 3600000 - 10000 = 3590000 ms from the
		// time sooner was built; if Sooner comes first, it is sooner itself.
		long expected = first.getTitle().equals("Sooner") ? sooner.getTime() : sooner.getTime() - 10000;
		// ALARMS is keyed by the MIDlet class name that registerAlarm received.
		assertEquals(new Long(expected), PhoneStandIn.ALARMS.get(SMSTimer.class.getName()));
	}

	private static SMSTimer midlet() {
		return (SMSTimer) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the MIDlet as after Exit, when the phone begins with no timers from before. */
	private static void restart() {
		// Without this, startApp would find the timers from before and treat the call as a resume.
		Defines.setSmsTimers(null);
		midlet().startApp();
	}

	private static Display display() {
		return Display.getDisplay(midlet());
	}

	private static Date in(long millis) {
		return new Date(System.currentTimeMillis() + millis);
	}

	/** Waits for the screen that the app shows next, since Display.setCurrent is queued. */
	private static <T> T screen(Class<T> type) throws InterruptedException {
		waitFor("screen " + type.getSimpleName(), () -> type.isInstance(display().getCurrent()));
		return type.cast(display().getCurrent());
	}

	/** Waits until History holds this many messages and the sender has shown the list again. */
	private static void handled(int count) throws InterruptedException {
		waitFor(count + " sent or failed", () -> new SMSHistoryDao().loadAll().size() == count);
		Thread.sleep(200);
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Each wait is capped at 5 seconds; fail throws AssertionError, which ends the loop.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Presses the command with this label once the current screen shows it, as the emulator does. */
	private static void press(String label) throws Exception {
		// These Displayable methods are fetched with getDeclaredMethod and opened with
		// setAccessible, so they can be called from outside their class.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// The current screen is read again on each pass, because a screen change requested
			// earlier may still be queued.
			Displayable screen = display().getCurrent();
			for (Object command : (Vector) commands.invoke(screen)) {
				if (((Command) command).getLabel().equals(label)) {
					((CommandListener) listener.invoke(screen)).commandAction((Command) command, screen);
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("no command " + label + " on " + display().getCurrent());
	}

	private static void select(List list, int row) {
		list.setSelectedIndex(row, true);
		((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
	}

	private static String rows(List list) {
		StringBuffer rows = new StringBuffer();
		// Rows "A", "B", "C" give "A|B|C"; an empty list gives "".
		for (int i = 0; i < list.size(); i++) rows.append(i == 0 ? "" : "|").append(list.getString(i));
		return rows.toString();
	}

	private static void assertAlert(String message) throws Exception {
		assertEquals(message, screen(Alert.class).getString());
		// The alert is dismissed through its OK command, so the screen under it comes back.
		press("OK");
	}

	/**
	 * Items 0 to 3 of both the New and Edit forms are title, number, text and date.
	 */
	private static void fill(Form form, String title, String number, String text, Date time) {
		((TextField) form.get(0)).setString(title);
		((TextField) form.get(1)).setString(number);
		((TextField) form.get(2)).setString(text);
		((DateField) form.get(3)).setDate(time);
	}

	private static MenuList menu() throws Exception {
		// Forces the menu whatever screen is current, then waits for the queued switch.
		display().setCurrent(Defines.getMenu());
		return screen(MenuList.class);
	}

	private static SMSListForm openList() throws Exception {
		select(menu(), 0);
		return screen(SMSListForm.class);
	}

	/** Schedules a message through the New form, as a user would. */
	private static void add(String title, String number, String text, long millis) throws Exception {
		openList();
		press("New");
		fill(screen(AddSMSForm.class), title, number, text, in(millis));
		press("Save");
		screen(SMSListForm.class);
	}

	private static EditSMSForm edit(int row) throws Exception {
		select(screen(SMSListForm.class), row);
		return screen(EditSMSForm.class);
	}

	private static ViewOldSMS openPast(String title) throws Exception {
		select(menu(), 1);
		SMSHistoryListForm history = screen(SMSHistoryListForm.class);
		int row = 0;
		while (!history.getString(row).equals(title)) row++;
		select(history, row);
		return screen(ViewOldSMS.class);
	}

	private static String status(String title) throws Exception {
		// Returns the status line that item 4 shows for the chosen history entry.
		return ((StringItem) openPast(title).get(4)).getText();
	}

	private static void setSending(String value) throws Exception {
		select(menu(), 2);
		// The settings screen is matched only as a plain Form; item 0 is the send flag choice.
		Form settings = screen(Form.class);
		ChoiceGroup flag = (ChoiceGroup) settings.get(0);
		// Choice index 0 is ON and index 1 is OFF.
		flag.setSelectedIndex(value.equals("ON") ? 0 : 1, true);
		press("Save");
		screen(MenuList.class);
	}

	/** Sent messages as "address text", joined by "|". */
	private static String sent() {
		StringBuffer sent = new StringBuffer();
		for (int i = 0; i < PhoneStandIn.SENT.size(); i++) {
			PhoneStandIn.SMSMessage sms = (PhoneStandIn.SMSMessage) PhoneStandIn.SENT.elementAt(i);
			sent.append(i == 0 ? "" : "|").append(sms.getAddress()).append(" ").append(sms.getPayloadText());
		}
		return sent.toString();
	}
}
