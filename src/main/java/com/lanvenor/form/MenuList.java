/*
 * Serves as the main menu: an implicit list whose row positions choose which screen to open, each
 * built fresh and given this menu as its parent. Exit first registers a push alarm for the
 * earliest stored message when sending is ON, then ends the MIDlet. Hide, offered only with
 * multitask support, sets a null current displayable, which asks the platform to put the
 * application in the background. setRecentSMSAlarm is the only place here that touches
 * PushRegistry.
 */
package com.lanvenor.form;

import com.lanvenor.common.Constants;
import com.lanvenor.common.Defines;
import com.lanvenor.dao.SMSDao;
import com.lanvenor.model.SMSModel;

import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import net.sourceforge.floggy.persistence.ObjectSet;

public class MenuList extends List implements CommandListener {

    private MIDlet midlet;
    private Command exit;
    private Command hide;
    private Image scheduledMessages;
    private Image historyMessages;
    private Image settings;
    private Image about;
    private Image help;

    public MenuList(MIDlet midlet) {
        super("SMS Timer", List.IMPLICIT);
        this.midlet = midlet;
        exit = new Command("Exit", Command.EXIT, 2);
        hide = new Command("Hide", Command.EXIT, 1);
        // All images load in one try block, so a failure leaves that image and any later ones
        // null; List.append accepts a null image and shows text only.
        try {
            scheduledMessages = Image.createImage("/sheduled_sms.png");
            historyMessages = Image.createImage("/history.png");
            settings = Image.createImage("/settings.png");
            about = Image.createImage("/about.png");
            help = Image.createImage("/help.png");
        } catch (Exception e) {
            System.err.println("Error while init home menu images :" + e.getMessage());
        }
        append("Scheduled MSGs.", scheduledMessages);
        append("History", historyMessages);
        append("Settings", settings);
        append("Help", help);
        append("About", about);
        // Hide uses the EXIT type with a higher priority than Exit, so the device tends to place
        // it first.
        if (Defines.isMultitask_support())
            addCommand(hide);
        addCommand(exit);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            // The case numbers follow the order of the append calls above, so both must change
            // together.
            switch (getSelectedIndex()) {
                case 0:
                    Display.getDisplay(getMidlet()).setCurrent(new SMSListForm(this));
                    break;
                case 1:
                    Display.getDisplay(getMidlet()).setCurrent(new SMSHistoryListForm(this));
                    break;
                case 2:
                    Display.getDisplay(getMidlet()).setCurrent(new SettingsForm(this));
                    break;
                case 3:
                    Display.getDisplay(getMidlet()).setCurrent(new HelpForm(this));
                    break;
                case 4:
                    Display.getDisplay(getMidlet()).setCurrent(new AboutForm(this));
                    break;
                default:
                    break;
            }
        } else if (c == exit) {
            // The alarm is set before notifyDestroyed, while the stored messages can still be
            // read.
            if (Defines.getSendFlag() == Constants.Settings.sendFlagValues.ON)
                setRecentSMSAlarm();
            getMidlet().notifyDestroyed();
            Display.getDisplay(getMidlet()).setCurrent(null);
        } else if (c == hide) {
            Display.getDisplay(getMidlet()).setCurrent(null);
        }
    }

    /**
     * Finds a wake-up time from the stored messages. The first message sets the start value, and
     * any later earlier time replaces it minus 10000 ms. For times 100000 and 95000 the result is
     * 85000; if the first message is the earliest, no offset is taken. A result of 0 means no
     * messages, so no alarm is registered. Any failure, from loading or from registerAlarm, is
     * only printed.
     */
    public void setRecentSMSAlarm() {
        try {
            ObjectSet SMSs = new SMSDao().loadAll();
            SMSModel sms;
            long recentSMStime = 0;
            if (SMSs != null)
                for (int i = 0; i < SMSs.size(); i++) {
                    sms = (SMSModel) SMSs.get(i);
                    if (recentSMStime == 0)
                        recentSMStime = sms.getTime().getTime();
                    if (recentSMStime > sms.getTime().getTime())
                        recentSMStime = sms.getTime().getTime() - 10000;
                }
            if (recentSMStime != 0)
                PushRegistry.registerAlarm("com.lanvenor.controller.SMSTimer", recentSMStime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * @return Returns the midlet.
     */
    public MIDlet getMidlet() {
        return midlet;
    }

    /**
     * @param midlet The midlet to set.
     */
    public void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
    }


}
