/*
 * Shows the stored scheduled messages and is the parent of the add and edit forms, which call
 * loadSMSList after a change. loadSMSList keeps the visible rows and the shared Defines map in
 * step, so a selected row index finds its SMSModel. Delete All, after confirmation, removes every
 * record, cancels every registered timer and empties the timer map before reloading.
 */
package com.lanvenor.form;

import com.lanvenor.common.Defines;
import com.lanvenor.common.Util;
import com.lanvenor.dao.SMSDao;
import com.lanvenor.model.SMSModel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import net.sourceforge.floggy.persistence.ObjectSet;

public class SMSListForm extends List implements CommandListener {

    private MIDlet midlet;
    private Command addSMS;
    private Command back;
    private MenuList parentForm;
    private Command deleteAll;
    private ObjectSet SMSs;
    private Command yes;
    private Command no;
    private Alert confirmationAlert;
    private Image smsIcon;

    public SMSListForm(MenuList parentForm) {
        super("Scheduled Messages", List.IMPLICIT);
        this.parentForm = parentForm;
        System.out.println("init sms list");
        // The MIDlet is taken from the parent menu, so it must already be set there before this
        // list is created.
        this.midlet = parentForm.getMidlet();
        back = new Command("Back", Command.BACK, 0);
        addSMS = new Command("New", Command.SCREEN, 3);
        deleteAll = new Command("Delete All", Command.SCREEN, 5);
        yes = new Command("Yes", Command.OK, 0);
        no = new Command("No", Command.CANCEL, 1);
        confirmationAlert = new Alert("Confirmation", "Do you want to delete All Messages ?", null, AlertType.CONFIRMATION);
        confirmationAlert.setCommandListener(this);
        this.addCommand(addSMS);
        this.addCommand(deleteAll);
        this.addCommand(back);
        this.setCommandListener(this);
        try {
            smsIcon = Image.createImage("/new_sms.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        loadSMSList();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            // The selected index is the key into the shared map that loadSMSList filled in row
            // order.
            Display.getDisplay(this.getMidlet()).setCurrent(new EditSMSForm(this.getMidlet(), this, (SMSModel) Defines.getSmsList().get(new Integer(this.getSelectedIndex()))));
        } else if (c == addSMS) {
            Display.getDisplay(this.getMidlet()).setCurrent(new AddSMSForm(this.getMidlet(), this));
        } else if (c == deleteAll) {
            // Checking the shared map means an empty list gets an error alert instead of a
            // confirmation.
            if (!Defines.getSmsList().isEmpty()) {
                confirmationAlert.setTimeout(Alert.FOREVER);
                Display.getDisplay(midlet).setCurrent(confirmationAlert, this);
                confirmationAlert.addCommand(yes);
                confirmationAlert.addCommand(no);
            } else {
                Util.alertError("The Messages List is already empty ", this, midlet);
            }

        } else if (c == yes) {
            // Records are deleted first; then each timer found in the shared map is cancelled so
            // none of them can send a message that no longer exists.
            new SMSDao().deleteAll();
            Timer timer;
            Enumeration keysEnum = Defines.getSmsTimers().keys();
            while (keysEnum.hasMoreElements()) {
                timer = (Timer) Defines.getSmsTimers().get(keysEnum.nextElement());
                timer.cancel();
            }
            // The map is cleared after the loop, because removing entries while enumerating its
            // keys is avoided.
            Defines.getSmsTimers().clear();
            loadSMSList();
            Display.getDisplay(getMidlet()).setCurrent(this);
        } else if (c == no) {
            Display.getDisplay(getMidlet()).setCurrent(this);
        } else if (c == back) {
            Display.getDisplay(parentForm.getMidlet()).setCurrent(parentForm);
        }
    }

    /**
     * @return Returns the midlet.
     */
    public MIDlet getMidlet() {
        return midlet;
    }

    /**
     * Rebuilds both the rows and the shared index map from the DAO; for records A and B this gives
     * rows A, B and keys 0 to A and 1 to B. A null result leaves both empty, and an exception
     * keeps the entries added up to that point.
     */
    public void loadSMSList() {
        this.deleteAll();
        SMSs = new SMSDao().loadAll();
        Defines.setSmsList(new Hashtable());
        SMSModel sms;
        try {
            if (SMSs != null)
                for (int i = 0; i < SMSs.size(); i++) {
                    sms = (SMSModel) SMSs.get(i);
                    this.append(sms.getTitle(), smsIcon);
                    Defines.getSmsList().put(new Integer(i), sms);
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
