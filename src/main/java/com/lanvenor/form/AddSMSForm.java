/*
 * Collects a title, recipient, text and send time for a new scheduled SMS. On Save it checks the
 * fields, stores the message through SMSDao and starts a java.util.Timer that runs an SMSTimerTask
 * at the chosen time. It registers that timer in the shared Defines timer map under the stored id,
 * so other screens can cancel it later. It then refreshes the parent list before returning to it.
 */
package com.lanvenor.form;

import com.lanvenor.common.Defines;
import com.lanvenor.common.SMSTimerTask;
import com.lanvenor.common.Util;
import com.lanvenor.dao.SMSDao;
import com.lanvenor.model.SMSModel;

import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class AddSMSForm extends Form implements CommandListener {
    private MIDlet midlet;
    private Command save;
    private TextField title;
    private DateField time;
    private TextField text;
    private TextField phoneNumber;
    private Command back;
    private SMSListForm parent;


    public AddSMSForm(MIDlet midlet, SMSListForm parent) {
        super("New Message");
        this.midlet = midlet;
        this.parent = parent;
        save = new Command("Save", Command.OK, 0);
        back = new Command("Back", Command.BACK, 2);
        this.addCommand(back);
        this.addCommand(save);
        this.setCommandListener(this);
        title = new TextField("Title:", null, 70, TextField.ANY);
        time = new DateField("Time:", DateField.DATE_TIME);
        // Defaults the send time to now, so the user only adjusts it rather than entering a full
        // date.
        time.setDate(new Date(System.currentTimeMillis()));
        text = new TextField("Text:", null, 1000, TextField.ANY);
        phoneNumber = new TextField("To:", null, 20, TextField.PHONENUMBER);
        this.append(title);
        this.append(phoneNumber);
        this.append(text);
        this.append(time);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == save) {
            if (formIsValid()) {
                // The model is built from the raw field values; the text may be empty, since only
                // title and number are checked.
                SMSModel sms = new SMSModel(title.getString(), text.getString(), phoneNumber.getString(), time.getDate());
                int smsId = new SMSDao().save(sms);
                Timer timer = new Timer();
                // Timer.schedule with a Date runs the task at once if that time has already
                // passed.
                timer.schedule(new SMSTimerTask(sms), time.getDate());
                // The key is the id returned by the DAO, wrapped as an Integer because the shared
                // map stores objects; EditSMSForm and SMSListForm look timers up by this same key.
                Defines.getSmsTimers().put(new Integer(smsId), timer);
                Util.alertInfo(null, "SMS Saved", this, midlet);
                // The list is reloaded before it is shown again, so the new entry appears and its
                // index-to-model map is rebuilt.
                parent.loadSMSList();
                Display.getDisplay(parent.getMidlet()).setCurrent(parent);
            }
        } else if (c == back) {
            Display.getDisplay(parent.getMidlet()).setCurrent(parent);
        }
    }

    /**
     * Only emptiness of title and phone number is checked; the first failure shows an error alert
     * and stops, so at most one alert appears.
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
