/*
 * Holds a mail's data in the form Gson reads and writes. MessageMgr stores this JSON beside the id
 * and status columns and reads it back through the same fields. Only status and checked change
 * after parsing.
 */
package com.ralrilor.app.hunter.db.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail as queryMessageList answers it, kept in the local store (MessageMgr). checked is the
 * list's selection only, so it is neither sent nor stored.
 */
public class Message {
    /**
     * The server's id. MessageMgr uses it as the primary key, and getMsg pages by its order.
     */
    private long id;
    private String messageTitle;
    private String messageBody;
    private String fromUserName;
    private Long createTime;
    /**
     * Also kept in its own column. On reading, the column value replaces the one in the JSON.
     */
    private int status;
    private int messageType;
    private String messageConfigs;
    private List<MessageAttach> messageAttachList;
    private transient boolean checked;

    public long getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageConfigs() {
        return messageConfigs;
    }

    /**
     * Never null: a mail without attachments has an empty list.
     */
    public List<MessageAttach> getMessageAttachList() {
        if (messageAttachList == null) {
            messageAttachList = new ArrayList<>();
        }
        return messageAttachList;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
