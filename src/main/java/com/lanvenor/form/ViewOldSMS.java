/*
 * Shows a past message's title, recipient, text, time and status in editable fields so the user
 * can send it again. Reschedule validates the fields, saves them as a new SMSModel through SMSDao,
 * starts a Timer that runs SMSTimerTask at the chosen time, and stores that timer in the shared
 * map from Defines under the saved id. It then opens an SMSListForm built from the history list's
 * parent form. Back returns to the history list unchanged.
 */
package com.lanvenor.form;

import com.lanvenor.common.Defines;
import com.lanvenor.common.SMSTimerTask;
import com.lanvenor.common.Util;
import com.lanvenor.dao.SMSDao;
import com.lanvenor.model.SMSHistoryModel;
import com.lanvenor.model.SMSModel;

import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class ViewOldSMS extends Form implements CommandListener {

	private Command reschedule;
	private Command back;
	private StringItem status;
	private TextField title;
	private DateField time;
	private TextField text;
	private TextField phoneNumber;
	private MIDlet midlet;
	private SMSHistoryListForm parent;

	public ViewOldSMS(MIDlet midlet, SMSHistoryListForm parent,
			SMSHistoryModel sms) {
		super("Past Message");
		this.midlet = midlet;
		this.parent = parent;
		reschedule = new Command("Reschedule", Command.OK, 0);
		back = new Command("Back", Command.BACK, 2);
		addCommand(back);
		addCommand(reschedule);
		setCommandListener(this);
		title = new TextField("Title:", null, 70, TextField.ANY);
		time = new DateField("Time:", DateField.DATE_TIME);
		time.setDate(new Date(System.currentTimeMillis()));
		text = new TextField("Text:", null, 1000, TextField.ANY);
		phoneNumber = new TextField("To:", null, 20, TextField.PHONENUMBER);
		status = new StringItem("Status:", null);
		title.setString(sms.getTitle());
		phoneNumber.setString(sms.getPhoneNumber());
		text.setString(sms.getMsg());
		time.setDate(sms.getTime());
		status.setText(sms.getStatus());
		append(title);
		append(phoneNumber);
		append(text);
		append(time);
		append(status);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == reschedule) {
			if (formIsValid()) {
				// The copy is built from the current field values, so edits made on this form go
				// into the new message; the history record shown here is not changed.
				SMSModel sms = new SMSModel(title.getString(),
						text.getString(), phoneNumber.getString(),
						time.getDate());
				SMSDao smsDao = new SMSDao();
				int smsId = smsDao.save(sms);
				Timer timer = new Timer();
				// Timer.schedule with a Date runs the task once at that time, or straight away if
				// the date has already passed.
				timer.schedule(new SMSTimerTask(sms), time.getDate());
				// The key is the id returned by save, which ties the timer to the stored message.
				Defines.getSmsTimers().put(new Integer(smsId), timer);
				Util.alertInfo(null,"Messages rescheduled",this,midlet);
				Display.getDisplay(midlet).setCurrent(
						new SMSListForm(parent.getParentForm()));
			}
		}else if (c == back) {
			Display.getDisplay(midlet).setCurrent(
					parent);
		}
	}

	/**
	 * Checks the title first, then the phone number, and stops at the first empty one with an
	 * error alert; text and time are accepted as they are.
	 */
	private boolean formIsValid() {
		if (title.getString().equals("")) {
			Util.alertError("Please enter a valid Title", this, midlet);
			return false;
		}
		if (phoneNumber.getString().equals("")) {
			Util.alertError("Please enter a valid Phone Number", this, midlet);
			return false;
		}
		return true;
	}
}
