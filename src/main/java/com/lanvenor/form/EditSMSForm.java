/*
 * Edits, deletes or immediately sends one stored scheduled SMS. The fields start from the given
 * model, and Save replaces the message rather than updating it: deleteSMS cancels the old timer
 * and removes the old record, then a new record and timer are created. Delete goes through a
 * confirmation alert whose Yes and No commands come back to this same listener. Send Now looks up
 * the message's timer in the shared Defines map by its stored id and queues one more immediate run
 * of the task on that timer.
 */
package com.lanvenor.form;

import com.lanvenor.common.Constants;
import com.lanvenor.common.Defines;
import com.lanvenor.common.SMSTimerTask;
import com.lanvenor.common.Util;
import com.lanvenor.dao.SMSDao;
import com.lanvenor.model.SMSModel;

import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class EditSMSForm extends Form implements CommandListener {
    private MIDlet midlet;
    private Command save;
    private TextField title;
    private DateField time;
    private TextField text;
    private TextField phoneNumber;
    private TextField numberOfMsg;
    private Command back;
    private Command delete;
    private Command sendNow;
    private SMSListForm parent;
    private SMSModel sms;
    private Command yes;
    private Command no;
    private Alert confirmationAlert;


    public EditSMSForm(MIDlet midlet, SMSListForm parent, SMSModel sms) {
        super("Edit Message");
        this.sms = sms;
        this.midlet = midlet;
        this.parent = parent;
        save = new Command("Save", Command.OK, 0);
        back = new Command("Back", Command.BACK, 1);
        delete = new Command("Delete", Command.SCREEN, 2);
        sendNow = new Command("Send Now", Command.SCREEN, 3);
        this.addCommand(back);
        this.addCommand(save);
        this.addCommand(delete);
        this.addCommand(sendNow);
        this.setCommandListener(this);
        title = new TextField("Title:", null, 70, TextField.ANY);
        time = new DateField("Time:", DateField.DATE_TIME);
        // This default is overwritten a few lines below by the message's own time.
        time.setDate(new Date(System.currentTimeMillis()));
        text = new TextField("Text:", null, 1000, TextField.ANY);
        phoneNumber = new TextField("To:", null, 20, TextField.PHONENUMBER);
        yes = new Command("Yes", Command.OK, 0);
        no = new Command("No", Command.CANCEL, 1);
        // The title is baked into the alert text here, so the prompt shows the title as it was
        // when the form opened, not any edited value.
        confirmationAlert = new Alert("Confirmation", "Do you want to delete :" + sms.getTitle() + " ?", null, AlertType.CONFIRMATION);
        // The alert shares this listener, which is why commandAction also handles the yes and no
        // commands.
        confirmationAlert.setCommandListener(this);

        title.setString(sms.getTitle());
        phoneNumber.setString(sms.getPhoneNumber());
        text.setString(sms.getMsg());
        time.setDate(sms.getTime());
        this.append(title);
        this.append(phoneNumber);
        this.append(text);
        this.append(time);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == save) {
            if (formIsValid()) {
                // The old message is removed first, so its timer is cancelled and only one timer
                // is left for the edited message.
                deleteSMS(sms);
                // The new model takes its values from the form fields rather than from the
                // original model, so the stored record reflects the edits.
                SMSModel newSms = new SMSModel(title.getString(), text.getString(), phoneNumber.getString(), time.getDate());
                int smsId = new SMSDao().save(newSms);
                Timer timer = new Timer();
                timer.schedule(new SMSTimerTask(newSms), time.getDate());
                Defines.getSmsTimers().put(new Integer(smsId), timer);
                Util.alertInfo(null, "SMS Saved", this, midlet);
                parent.loadSMSList();
                Display.getDisplay(parent.getMidlet()).setCurrent(parent);
            }
        } else if (c == back) {
            Display.getDisplay(parent.getMidlet()).setCurrent(parent);
        } else if (c == delete) {
            // With an infinite timeout the alert stays until Yes or No is pressed, and it never
            // dismisses itself.
            confirmationAlert.setTimeout(Alert.FOREVER);
            // Passing this as the next displayable makes the form reappear after the alert is
            // dismissed.
            Display.getDisplay(midlet).setCurrent(confirmationAlert, this);
            confirmationAlert.addCommand(yes);
            confirmationAlert.addCommand(no);
        } else if (c == yes) {
            // Uses the model the form was opened with, so edits not yet saved do not affect which
            // record is deleted.
            deleteSMS(sms);
            parent.loadSMSList();
            Display.getDisplay(parent.getMidlet()).setCurrent(parent);
        } else if (c == no) {
            // No just returns to this edit form and leaves the message and its timer untouched.
            Display.getDisplay(parent.getMidlet()).setCurrent(this);
        } else if (c == sendNow) {
            //retrieve SMSID from DB
            Integer smsId = new Integer(new SMSDao().getSMSId(sms));

            //get SMS timer corresponding to this SMSID
            Timer smsTimer = (Timer) Defines.getSmsTimers().get(smsId);

            //schedule a one shot timer
            if (smsTimer != null) {
                // The extra task is added to the same Timer as the scheduled one, so the original
                // run at the chosen time stays queued as well.
                smsTimer.schedule(new SMSTimerTask(sms), new Date());
            }
            Defines.getSmsTimers().put(smsId, smsTimer);

            //alert the user if the sending option is OFF
            if (Defines.getSendFlag() == Constants.Settings.sendFlagValues.OFF) {
                Util.alertInfo("", "Send MSGs. is switched OFF ", this, midlet);
            }
        }
    }

    /**
     * The id must be read before the DAO delete, because it is looked up from the stored record
     * that matches this model.
     */
    public void deleteSMS(SMSModel sms) {

        //get corresponding SMSID from DB
        Integer oldSMSID = new Integer(new SMSDao().getSMSId(sms));

        //cancel corresponding SMS timer
        Timer oldSMSTimer = (Timer) Defines.getSmsTimers().get(oldSMSID);
        // A message with no registered timer skips the cancel, but the map removal and the record
        // delete still run.
        if (oldSMSTimer != null)
            oldSMSTimer.cancel();

        //remove timer from the timers list
        Defines.getSmsTimers().remove(oldSMSID);

        //delete SMS from DB
        new SMSDao().delete(sms);
    }

    /**
     * Only emptiness of the title and phone number is checked, in that order, and only the first
     * failure is reported.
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
