/*
 * Stand-in for the phone's SMS stack and push alarm, which MicroEmulator lacks. It is not part of
 * the MIDlet: MicroEmulator loads it with "--impl phone.PhoneStandIn". Sent messages are printed
 * and kept in SENT; a registered alarm is printed and kept in ALARMS.
 */
package phone;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;
import org.microemu.microedition.io.PushRegistryDelegate;

public class PhoneStandIn extends ConnectorAdapter implements ImplementationInitialization, PushRegistryDelegate {

	/** Every text message delivered, in the order sent. */
	public static final Vector SENT = new Vector();

	/** MIDlet class name to the alarm time registered for it. */
	public static final Hashtable ALARMS = new Hashtable();

	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", this);
		ImplFactory.register(PushRegistryDelegate.class, this);
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
	}

	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		return new SMSConnection();
	}

	public long registerAlarm(String midlet, long time) {
		System.out.println("Alarm for " + midlet + " at " + new Date(time) + " (" + time + ")");
		Long previous = (Long) ALARMS.put(midlet, new Long(time));
		return previous == null ? 0 : previous.longValue();
	}

	public void registerConnection(String connection, String midlet, String filter) {
	}

	public boolean unregisterConnection(String connection) {
		return false;
	}

	public String[] listConnections(boolean available) {
		return new String[0];
	}

	public String getMIDlet(String connection) {
		return null;
	}

	public String getFilter(String connection) {
		return null;
	}

	static class SMSConnection implements MessageConnection {

		public Message newMessage(String type) {
			return new SMSMessage();
		}

		/**
		 * Returns null here, unlike WMA, where this gives a new message already addressed to the
		 * given destination.
		 */
		public Message newMessage(String type, String address) {
			return null;
		}

		/**
		 * Always 1 here, where WMA counts the segments the message needs.
		 */
		public int numberOfSegments(Message message) {
			return 1;
		}

		public Message receive() {
			return null;
		}

		public void setMessageListener(MessageListener listener) {
		}

		/** Refuses, as a phone does, an address that is not sms:// with an optional + and digits. */
		public void send(Message message) throws IOException {
			if (!message.getAddress().matches("sms://\\+?[0-9]+")) {
				throw new IOException("Invalid address " + message.getAddress());
			}
			TextMessage text = (TextMessage) message;
			System.out.println("SMS to " + text.getAddress() + ": " + text.getPayloadText());
			SENT.addElement(text);
		}

		public void close() {
		}
	}

	public static class SMSMessage implements TextMessage {
		private String address;
		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
