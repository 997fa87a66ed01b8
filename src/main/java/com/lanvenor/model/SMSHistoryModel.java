/*
 * Holds one message from the history together with its status text, and converts it to and from
 * bytes for Floggy record-store persistence. __serialize writes a flag int, then title, time,
 * phone number, message and status. __deserialize reads those fields back in the same order, so
 * the two methods must change together.
 */
package com.lanvenor.model;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.PersistableMetadataManager;
import net.sourceforge.floggy.persistence.impl.SerializationManager;
import net.sourceforge.floggy.persistence.impl.__Persistable;

public class SMSHistoryModel implements Persistable, __Persistable {

	private String title;

	private Date time;

	private String phoneNumber;

	private String msg;
	
	private String status;

	/**
	 * Starts at -1; __setId replaces it with the record id.
	 */
	private int __id = -1;

	/**
	 * Copies title, text, number and time from a scheduled message; status stays null and the
	 * message count is not carried over.
	 */
	public SMSHistoryModel(SMSModel sms) {
		this.title = sms.getTitle();
		this.msg = sms.getMsg();
		this.phoneNumber = sms.getPhoneNumber();
		this.time = sms.getTime();
	}

	public SMSHistoryModel(String title, String msg, String phoneNumber,
			Date time) {
		super();
		this.title = title;
		this.msg = msg;
		this.phoneNumber = phoneNumber;
		this.time = time;
	}

	public SMSHistoryModel() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int __getId() {
		return __id;
	}

	public void __setId(int id) {
		__id = id;
	}

	public String getRecordStoreName() {
		// Names the record store these objects are kept in; renaming it leaves records saved
		// earlier behind in the old store.
		return "SMSHistoryModel228160759";
	}

	public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
		String recordStoreVersion = PersistableMetadataManager.getRMSBasedMetadata("com.lanvenor.model.SMSHistoryModel")
				.getRecordStoreVersion();
		if (recordStoreVersion == null) {
			recordStoreVersion = PersistableMetadataManager.getRMSVersion();
		}
		// records written by store version 1.4.0 carry a leading int header
		if (recordStoreVersion.equals("1.4.0")) {
			// Four bytes is the size of the single int that __serialize writes ahead of the
			// fields.
			stream.skipBytes(4);
		}
		title = SerializationManager.readString(stream);
		time = SerializationManager.readDate(stream);
		phoneNumber = SerializationManager.readString(stream);
		msg = SerializationManager.readString(stream);
		status = SerializationManager.readString(stream);
		stream.close();
	}

	/**
	 * The flag is stored as a whole int, 1 for true and 0 for false, not as a one-byte boolean.
	 */
	public byte[] __serialize(boolean flag) throws Exception {
		FloggyOutputStream stream = new FloggyOutputStream();
		if (flag) {
			stream.writeInt(1);
		} else {
			stream.writeInt(0);
		}
		SerializationManager.writeString(stream, title);
		SerializationManager.writeDate(stream, time);
		SerializationManager.writeString(stream, phoneNumber);
		SerializationManager.writeString(stream, msg);
		SerializationManager.writeString(stream, status);
		stream.flush();
		return stream.toByteArray();
	}

	public void __delete() {
	}

	/**
	 * No indexes are defined, so every index lookup gives null.
	 */
	public Object __getIndexValue(String indexName) {
		return null;
	}

}
