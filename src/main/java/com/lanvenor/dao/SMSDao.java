/*
 * Wraps the Floggy PersistableManager for pending messages, offering find all, load by id, save,
 * delete one or all, and id lookup. Each method fetches the shared manager instance. All but
 * getSMSId print any FloggyException to standard output and return a default value instead of
 * throwing.
 */
package com.lanvenor.dao;

import com.lanvenor.model.SMSModel;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.PersistableManager;

public class SMSDao 
{

	public ObjectSet loadAll() 
	{
		// Stays null when the query throws, so callers must check for null.
		ObjectSet SMSs = null;
		
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			SMSs = pm.find(SMSModel.class, null, null);
		} catch (FloggyException e) {
			System.out.print(e.getMessage());
		}
		
		return SMSs;
	}

	public SMSModel load(int id) 
	{
		// If loading fails, the new empty model is returned, so a failure looks like an empty
		// record.
		SMSModel sms = new SMSModel();
		
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			pm.load(sms, id);
		} catch (FloggyException e) {
			System.out.print(e.getMessage());
		}
		
		return sms;
	}

	public void delete(SMSModel sms)
	{
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			pm.delete(sms);
		} catch (FloggyException e) {
			System.out.print(e.getMessage());
		}
	}
	
	
	public void deleteAll() 
	{
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			pm.deleteAll(SMSModel.class);
		} catch (FloggyException e) {
			System.out.print(e.getMessage());
		}
	}
	public int getSMSId(SMSModel sms)
	{
		// No exception is caught here, unlike the other methods.
		PersistableManager pm = PersistableManager.getInstance();
		return pm.getId(sms);
	}
	public int save(SMSModel sms)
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
}
