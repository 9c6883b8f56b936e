/*
 * Holds four message text fields (subject, sender, sent time and body), each stored by its setter
 * and returned unchanged by its getter, with no checks or conversion.
 */
package com.db.nascorp.dpsrh.Teacher;

class Outbox_pojo {

    private String subject;
    private String from;
    private String senton;
    private String msg;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSenton(String senton) {
        this.senton = senton;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubject() {
        return subject;
    }

    public String getFrom() {
        return from;
    }

    public String getSenton() {
        return senton;
    }

    public String getMsg() {
        return msg;
    }
}
