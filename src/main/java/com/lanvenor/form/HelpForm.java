/*
 * Shows static help text as a series of labelled string items, with a Back command that returns to
 * the menu. The note about Exit and Hide is added only when Defines reports multitask support,
 * which matches the one case where MenuList offers a Hide command.
 */
package com.lanvenor.form;

import com.lanvenor.common.Defines;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HelpForm extends Form implements CommandListener {

    private StringItem scheduleSMS;
    private StringItem edit;
    private StringItem note;
    private StringItem SettingsHelp;
    private Command back;
    private MenuList parentForm;

    public HelpForm(MenuList parentForm) {
        super("Help");
        this.parentForm = parentForm;

        // The item labels act as section headings, and the trailing blank lines in each text
        // separate the sections on screen.
        scheduleSMS = new StringItem("Schedule SMS", "You can schedule SMS by selecting 'Schedules MSGs.' from main menu \n\n" +
                "Choose 'Option' ->'New'\n\n" +
                "Pick a time and date, a recipient and a message then press 'Save'.\n\n\n");
        edit = new StringItem("Edit SMS", "Select 'Schedules MSGs.' from Main Menu select a SMS to " +
                "Edit .Modify SMS data then press 'Save'.\n\n" +
                "You can also press 'Send Now' if you change your mind and want to send it immediately.\n\n" +
                "Or can also Delete the message from the Editing view screen.\n\n\n");

        SettingsHelp = new StringItem("Settings", "You can Enable or Disable Sending SMSs from the whole application using this switch.\n\n\n");
        note = new StringItem("Note", "if you want to close the application press 'Exit' this " +
                "will terminate the application process and it will remind you to open " +
                "the application  when SMS timer want to send SMS.\n\n" +
                "If you want the application to run in the background and never bother " +
                "yourself by any reminders you can press on 'Hide'  from the main menu.\n\n\n");

        back = new Command("Back", Command.BACK, 0);

        this.append(scheduleSMS);
        this.append(edit);
        this.append(SettingsHelp);
        // The note describes the Hide command, so it is shown only where MenuList adds that
        // command.
        if (Defines.isMultitask_support())
            this.append(note);

        this.addCommand(back);
        this.setCommandListener(this);

    }

    public void commandAction(Command c, Displayable d) {
        if (c == back) {
            // Returns to the menu through the menu's own MIDlet, since this form holds no MIDlet
            // reference.
            Display.getDisplay(parentForm.getMidlet()).setCurrent(parentForm);
        }
    }
}
