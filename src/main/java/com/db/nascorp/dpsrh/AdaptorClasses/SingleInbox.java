/*
 * Holds one inbox message as four display strings (sender, subject, body and time). They are
 * filled through the setters and read back by SingleInboxAdaptor into a list_inbox row, with no
 * validation.
 */
package com.db.nascorp.dpsrh.AdaptorClasses;

public class SingleInbox {

    private String from;
    private String subject;
    private String msg;
    private String time;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }
}
