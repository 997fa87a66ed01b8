/*
 * When the timer fires, the task hands its message to a sender thread only if the send flag is ON
 * at that moment; otherwise the run does nothing.
 */
package com.lanvenor.common;

import com.lanvenor.model.SMSModel;

import java.util.TimerTask;

public class SMSTimerTask extends TimerTask
{
	private SMSModel sms;
	private SMSender smsSender = null;
	
	public SMSTimerTask(SMSModel sms) {
		this.sms = sms;
	}
	
	public void run() 
	{
		if(Defines.getSendFlag() == Constants.Settings.sendFlagValues.ON)
		{
			if(smsSender == null) smsSender = new SMSender();
			smsSender.send(sms);
		}
	}
}
