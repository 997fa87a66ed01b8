/*
 * Holds the program's shared static state: the message, history and timer tables, the menu, the
 * history form and the send flag. init creates the three tables and then reads the stored send
 * flag. Until init runs, the table getters return null. Timer tasks read the send flag, and sender
 * threads read the timer table and the menu.
 */
package com.lanvenor.common;

import com.lanvenor.form.MenuList;
import com.lanvenor.form.SMSHistoryListForm;
import com.lanvenor.service.SettingService;

import java.util.Hashtable;

public class Defines 
{
	private static Hashtable smsList;
	private static Hashtable smsHistoryList;
	private static Hashtable smsTimers;
	private static MenuList menu;
	private static SMSHistoryListForm smsHistoryListform;
	/**
	 * Sending is on (0) until loadConfig finds a stored value.
	 */
	private static int sendFlag = Constants.Settings.sendFlagValues.ON;
	private static boolean multitask_support = true;
	
	
	public static Hashtable getSmsList() 
	{
		return smsList;
	}
	public static void setSmsList(Hashtable aSmsList) 
	{
		smsList = aSmsList;
	}
	/**
	 * Returns null until init runs. The startup code uses that null to tell a first start from a
	 * resume.
	 */
	public static Hashtable getSmsTimers() 
	{
		return smsTimers;
	}
	public static void setSmsTimers(Hashtable aSmsTimers) 
	{
		smsTimers = aSmsTimers;
	}
	/**
	 * Replaces all three tables with new empty ones, dropping any timers they held, and only then
	 * reads the send flag.
	 */
	public static void init()
	{
		smsList = new Hashtable();
		smsHistoryList = new Hashtable();
		smsTimers = new Hashtable();
		loadConfig();
	}
	
	public static void loadConfig()
	{
		String sendFlagValue = new SettingService().getSetting(Constants.Settings.Key.SEND_FLAG);
		// A missing setting keeps the current flag. A stored value that is not a decimal integer
		// makes parseInt throw NumberFormatException out of loadConfig and init.
		if(sendFlagValue != null) setSendFlag(Integer.parseInt(sendFlagValue));
	}
	
	public static Hashtable getSmsHistoryList() 
	{
		return smsHistoryList;
	}
	public static void setSmsHistoryList(Hashtable aSmsHistoryList) 
	{
		smsHistoryList = aSmsHistoryList;
	}
	public static SMSHistoryListForm getSmsHistoryListform() {
		return smsHistoryListform;
	}
	public static void setSmsHistoryListform(
			SMSHistoryListForm aSmsHistoryListform) {
		smsHistoryListform = aSmsHistoryListform;
	}
	public static int getSendFlag() {
		return sendFlag;
	}
	public static void setSendFlag(int aSendFlag) {
		sendFlag = aSendFlag;
	}
	public static MenuList getMenu() {
		return menu;
	}
	public static void setMenu(MenuList aMenu) {
		menu = aMenu;
	}
	public static boolean isMultitask_support() {
		return multitask_support;
	}
	public static void setMultitask_support(boolean aMultitask_support) {
		multitask_support = aMultitask_support;
	}
	
	
	
}
