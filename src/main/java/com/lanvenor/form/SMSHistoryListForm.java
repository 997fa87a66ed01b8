/*
 * Lists the sent-message history with an icon per entry chosen by its status text. Selecting a row
 * opens ViewOldSMS for the history model that loadSMSList stored under that row index in the
 * shared Defines history map. Clear asks for confirmation through an alert whose Yes deletes all
 * history records and reloads the list.
 */
package com.lanvenor.form;

import com.lanvenor.common.Defines;
import com.lanvenor.common.Util;
import com.lanvenor.dao.SMSHistoryDao;
import com.lanvenor.model.SMSHistoryModel;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import net.sourceforge.floggy.persistence.ObjectSet;

public class SMSHistoryListForm extends List implements CommandListener {

    private Command back;
    private MenuList parentForm;
    private Command clearHistory;
    private Command yes;
    private Command no;
    private Alert confirmationAlert;
    private ObjectSet SMSs;
    private Image sentSMSIcon;
    private Image notSentSMSIcon;

    public SMSHistoryListForm(MenuList parentForm) {
        super("Messages History", List.IMPLICIT);
        this.parentForm = parentForm;
        back = new Command("Back", Command.BACK, 0);
        clearHistory = new Command("Clear", Command.SCREEN, 1);
        yes = new Command("Yes", Command.OK, 0);
        no = new Command("No", Command.CANCEL, 1);
        confirmationAlert = new Alert("Confirmation", "Do you want to clear history ?", null, AlertType.CONFIRMATION);
        confirmationAlert.setCommandListener(this);
        this.addCommand(back);
        this.addCommand(clearHistory);
        this.setCommandListener(this);
        try {
            // If either icon fails to load, the error is printed and that icon stays null, so
            // entries show text only.
            sentSMSIcon = Image.createImage("/sent_sms.png");
            notSentSMSIcon = Image.createImage("/error_sms.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Loading in the constructor means the list and the shared index map are filled before the
        // screen is shown.
        loadSMSList();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            Display.getDisplay(parentForm.getMidlet()).setCurrent(
                    new ViewOldSMS(parentForm.getMidlet(), this, (SMSHistoryModel) Defines.getSmsHistoryList().get(new Integer(this.getSelectedIndex())))
            );
        } else if (c == back) {
            Display.getDisplay(this.getParentForm().getMidlet()).setCurrent(this.getParentForm());
        } else if (c == clearHistory) {
            // The shared map is checked rather than the list, so an empty history gets an error
            // alert instead of a confirmation.
            if (!Defines.getSmsHistoryList().isEmpty()) {
                confirmationAlert.setTimeout(Alert.FOREVER);
                // The alert returns to this list when dismissed, and its Yes and No commands reach
                // this listener.
                Display.getDisplay(this.getParentForm().getMidlet()).setCurrent(confirmationAlert, this);
                confirmationAlert.addCommand(yes);
                confirmationAlert.addCommand(no);
            } else {
                Util.alertError("The Messages history is already empty", this, this.getParentForm().getMidlet());
            }
        } else if (c == yes) {
            new SMSHistoryDao().deleteAll();
            loadSMSList();
            Display.getDisplay(this.getParentForm().getMidlet()).setCurrent(this);
        } else if (c == no) {
            Display.getDisplay(this.getParentForm().getMidlet()).setCurrent(this);
        }
    }

    /**
     * Clears the rows and replaces the shared map, then appends each record and stores it under
     * its row index; for three records the keys are 0, 1 and 2, matching the list positions.
     */
    public void loadSMSList() {
        this.deleteAll();
        SMSs = new SMSHistoryDao().loadAll();
        Defines.setSmsHistoryList(new Hashtable());
        SMSHistoryModel sms;
        try {
            if (SMSs != null)
                for (int i = 0; i < SMSs.size(); i++) {
                    sms = (SMSHistoryModel) SMSs.get(i);
                    // Only this exact status text gets the sent icon; any other status, including
                    // a different wording, shows the error icon.
                    if (sms.getStatus().equals("MSG sent Successfully"))
                        this.append(sms.getTitle(), sentSMSIcon);
                    else
                        this.append(sms.getTitle(), notSentSMSIcon);
                    Defines.getSmsHistoryList().put(new Integer(i), sms);
                }
        } catch (Exception ex) {
            // An exception stops the loop, leaving the rows and map filled up to the failing
            // record.
            ex.printStackTrace();
        }
    }

    public MenuList getParentForm() {
        return parentForm;
    }

    public void setParentForm(MenuList parentForm) {
        this.parentForm = parentForm;
    }
}
