package com.lanvenor.common;

import com.lanvenor.dao.SMSDao;
import com.lanvenor.dao.SMSHistoryDao;
import com.lanvenor.form.SMSListForm;
import com.lanvenor.model.SMSHistoryModel;
import com.lanvenor.model.SMSModel;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SMSender implements Runnable
{
    private SMSModel sms;

	public void run()
	{
		StringBuffer addr = new StringBuffer(20);
		addr.append("sms://");
		addr.append(sms.getPhoneNumber());
		String address = addr.toString();
		String sendingStatus = "MSG sent Successfully";
		MessageConnection smsconn = null;
		try {
			smsconn = (MessageConnection) Connector.open(address);

			TextMessage txtmessage = (TextMessage) smsconn
					.newMessage(MessageConnection.TEXT_MESSAGE);
			txtmessage.setAddress(address);
			txtmessage.setPayloadText(sms.getMsg());

			smsconn.send(txtmessage);
		} catch (Exception e) {
			sendingStatus = "Can't send MSG an Error occurred or Network timeout";
		}
		
		// The id is read before the delete below, since it keys the timer table. An id of -1 skips
		// the delete.
		Integer id = new Integer(new SMSDao().getSMSId(sms));
		Timer timer = (Timer) Defines.getSmsTimers().remove(id);
		// Cancelling stops this message's timer, and removing the entry drops it from the table of
		// pending timers.
		if (timer != null) timer.cancel();
		
		// Save to history
		SMSHistoryModel smsHistory = new SMSHistoryModel(sms);
		smsHistory.setStatus(sendingStatus);
		new SMSHistoryDao().save(smsHistory);
		
		// Remove it from local storage
		if(!id.equals(new Integer(-1))) new SMSDao().delete(sms);
		
		// Redirect to list form
		Display.getDisplay(Defines.getMenu().getMidlet()).setCurrent(new SMSListForm(Defines.getMenu()));
		if (smsconn != null) {
			try {
				smsconn.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	public void send(SMSModel sms)
	{
		// The message is kept in a field that run reads after the thread starts.
		this.sms = sms;

		Thread t = new Thread(this);
		t.start();
	}
}
