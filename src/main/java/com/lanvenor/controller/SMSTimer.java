package com.lanvenor.controller;

import com.lanvenor.common.Defines;
import com.lanvenor.common.SMSTimerTask;
import com.lanvenor.dao.SMSDao;
import com.lanvenor.form.MenuList;
import com.lanvenor.model.SMSModel;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.PersistableManager;

/**
 * Entry point: shows the menu and, on the first start, restores pending timers from storage.
 */
public class SMSTimer extends MIDlet
{
	public void startApp()
	{
		MenuList menu =  new MenuList(this);
		// Set before the timers, since a message already due is sent at once and returns to it.
		Defines.setMenu(menu);
		// On resume after pauseApp the timers of the first start are still running.
		if (Defines.getSmsTimers() == null)
		{
			// Must precede initStoredSMSTimers, which writes into the table that init creates.
			Defines.init();
			initStoredSMSTimers();
		}
		Display.getDisplay(this).setCurrent(menu);
	}

	public void pauseApp() 
	{
		
	}
	
	/**
	 * Shuts down Floggy persistence before telling the platform the app has ended.
	 */
	public void destroyApp(boolean unconditional) 
	{
		try 
		{
			PersistableManager.getInstance().shutdown();
		} catch (FloggyException ex) {
			ex.printStackTrace();
		}
		
		notifyDestroyed();
	}
	
	/**
	 * One Timer per stored message, keyed by its record id so the sender can remove it after
	 * sending.
	 */
	public void initStoredSMSTimers() 
	{
		try 
		{
			ObjectSet SMSs =  new SMSDao().loadAll();
			SMSModel sms;
			int smsID = -1;
			Timer timer;

			if (SMSs != null) 
			{
				for (int i = 0; i < SMSs.size(); i++) 
				{
					sms = (SMSModel) SMSs.get(i);
					timer = new Timer();
					// A scheduled time already in the past makes the task run at once.
					timer.schedule(new SMSTimerTask(sms), sms.getTime());
					smsID = new SMSDao().getSMSId(sms);
					Defines.getSmsTimers().put(new Integer(smsID), timer);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
