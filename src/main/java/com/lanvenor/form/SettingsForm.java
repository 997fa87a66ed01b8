/*
 * Shows the global send switch as a two-choice group and saves the selected index as the setting
 * value. Saving writes the value through SettingService and then calls Defines.loadConfig, so
 * later checks of Defines.getSendFlag see the new value. Back leaves without saving.
 */
package com.lanvenor.form;

import com.lanvenor.common.Constants;
import com.lanvenor.common.Defines;
import com.lanvenor.service.SettingService;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class SettingsForm extends Form implements CommandListener {
    private MenuList parentForm;
    private Command back;
    private Command save;
    private ChoiceGroup sendFlag;

    public SettingsForm(MenuList parentForm) {
        super("Settings");
        this.parentForm = parentForm;
        // The index order matters: ON is 0 and OFF is 1, and that index is what gets stored.
        sendFlag = new ChoiceGroup("Send MSGs.", Choice.EXCLUSIVE, new String[]{"ON", "OFF"}, null);


        back = new Command("Back", Command.BACK, 0);
        save = new Command("Save", Command.OK, 1);

        this.setCommandListener(this);
        this.addCommand(back);
        this.addCommand(save);
        this.append(sendFlag);
        // The stored flag is used directly as the choice index, so it must be 0 or 1 or
        // setSelectedIndex throws IndexOutOfBoundsException.
        sendFlag.setSelectedIndex(Defines.getSendFlag(),true);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == save) {
            // The index is saved as a string, for example "1" when OFF is chosen.
            new SettingService().saveSetting(Constants.Settings.Key.SEND_FLAG, String.valueOf(sendFlag.getSelectedIndex()));
            // The config is reloaded right after saving so that the in-memory flag matches the
            // stored one.
            Defines.loadConfig();
            Display.getDisplay(parentForm.getMidlet()).setCurrent(parentForm);
        } else if (c == back) {
            Display.getDisplay(parentForm.getMidlet()).setCurrent(parentForm);
        }
    }

}
