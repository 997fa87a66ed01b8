/*
 * Shows a fixed about text on a form whose only command, Back, returns to the menu list that
 * opened it.
 */
package com.lanvenor.form;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class AboutForm extends Form implements CommandListener {
    private StringItem about;
    private Command back;
    private MenuList parentForm;

    public AboutForm(MenuList parentForm) {
        super("About");
        this.parentForm = parentForm;

        about = new StringItem("", "SMS Timer v1.0\nby Sample Studio", StringItem.PLAIN);

        back = new Command("Back", Command.BACK, 0);

        this.append(about);

        this.addCommand(back);

        this.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == back) {
            // The display is taken from the menu's MIDlet, because this form keeps no MIDlet of
            // its own.
            Display.getDisplay(parentForm.getMidlet()).setCurrent(parentForm);
        }
    }
}
