/*
 * Saves, lists and clears history entries through the Floggy manager. Any FloggyException is
 * printed and turned into -1 or null instead of being thrown.
 */
package com.lanvenor.dao;

import com.lanvenor.model.SMSHistoryModel;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.PersistableManager;

public class SMSHistoryDao 
{

	public int save(SMSHistoryModel sms)
	{
		// Stays -1 when the save throws.
		int id = -1;
		
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			id = pm.save(sms);
		} catch (FloggyException e) {
			System.out.print(e.getMessage());
		}
		return id;
	}
	
	public ObjectSet loadAll() 
	{
		// Stays null when the query throws.
		ObjectSet SMSs = null;
		
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			SMSs = pm.find(SMSHistoryModel.class, null, null);
		} catch (FloggyException e) {
			System.out.print(e.getMessage());
		}
		
		return SMSs;
	}
	
	public void deleteAll() 
	{
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			pm.deleteAll(SMSHistoryModel.class);
		} catch (FloggyException e) {
			System.out.print(e.getMessage());
		}
	}
}
