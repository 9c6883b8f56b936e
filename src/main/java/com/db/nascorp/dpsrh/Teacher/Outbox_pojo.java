package com.db.nascorp.dpsrh.Teacher;

class Outbox_pojo {

    private String subject;
    private String from;
    private String son;
    private String msg;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSon(String son) {
        this.son = son;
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

    public String getSon() {
        return son;
    }

    public String getMsg() {
        return msg;
    }
}
