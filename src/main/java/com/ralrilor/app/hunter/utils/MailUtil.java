/*
 * Small helpers over a Message's status code and attachment list; getExtraCount and hasExtra need
 * that list to be non-null.
 */
package com.ralrilor.app.hunter.utils;

import com.ralrilor.app.hunter.db.entity.Message;

public class MailUtil {

	public static boolean eqStatus(Message message, int status){
		return message.getStatus() == status;
	}

	public static void setStatus(Message message, int status){
		message.setStatus(status);
	}

	public static int getExtraCount(Message message) {
		return message.getMessageAttachList().size();
	}

	public static boolean hasExtra(Message message) {
		return getExtraCount(message) != 0;
	}
}
