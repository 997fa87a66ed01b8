/*
 * Shows alerts that stay up until the user dismisses them and then return to the given form.
 * alertInfo and alertError choose a fixed alert type, and alertError also a fixed title, before
 * passing everything to alert. alertConfirmation builds its own confirmation alert and adds Yes
 * and No commands to it after putting it on screen.
 */
package com.lanvenor.common;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Util {
	
	public static void alert(String title, String msg, AlertType alertType,
			Displayable form, MIDlet midlet) {

		Alert alert = new Alert(title, msg, null, alertType);
		// Alert.FOREVER makes the alert modal, so it waits for the user instead of timing out.
		alert.setTimeout(Alert.FOREVER);
		// With a second argument, setCurrent shows the alert and, once it is dismissed, shows form
		// next.
		Display.getDisplay(midlet).setCurrent(alert, form);
	}

	public static void alertInfo(String title, String msg, Displayable form,
			MIDlet midlet) {
		Util.alert(title, msg, AlertType.INFO, form, midlet);
	}

	public static void alertError(String msg, Displayable form, MIDlet midlet) {
		Util.alert("Error", msg, AlertType.ERROR, form,
				midlet);
	}

	public static void alertConfirmation(String msg, Displayable form,
			MIDlet midlet) {
		Alert alert = new Alert("Confirmation", msg, null,
				AlertType.CONFIRMATION);
		Command yes = new Command("Yes", Command.OK, 0);
		Command no = new Command("No", Command.CANCEL, 1);
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(midlet).setCurrent(alert, form);
		// Once commands are added, the alert no longer shows its default dismiss command.
		alert.addCommand(yes);
		alert.addCommand(no);

	}
}
