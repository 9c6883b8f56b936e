/*
 * Carries both row kinds in one object of fourteen string fields, each written and read on its
 * own. TeacherOutboxAdaptor reads to, subject, section and senton. RejectedAdaptor reads subject,
 * type, name, classname, section and lastsubmit. Any field not set stays null, which those
 * adaptors print by concatenation as the text "null".
 */
package com.db.nascorp.dpsrh.Teacher;

// One sent message of the outbox, or one assignment of the pending list
class Custom_TeacherOutbox {

    private String to;
    private String id;
    private String initial;
    private String subject;
    /**
     * section is shared by both row kinds. The outbox row shows it alone, and the pending row puts
     * it after classname with a space, so classname "7" and section "A" give "7 A".
     */
    private String section;
    private String senton;
    /**
     * assignid, like id, is kept as text, with no numeric parsing.
     */
    private String assignid;
    private String name;
    private String classname;
    /**
     * lastsubmit is shown as received, with no date parsing, after the "Due Date : " label of the
     * pending row.
     */
    private String lastsubmit;
    private String date;
    private String type;
    private String desc;
    private String attachment;

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSection() {
        return section;
    }

    public void setSenton(String senton) {
        this.senton = senton;
    }

    public String getSenton() {
        return senton;
    }

    public void setAssignid(String assignid) {
        this.assignid = assignid;
    }

    public String getAssignid() {
        return assignid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassname() {
        return classname;
    }

    public void setLastsubmit(String lastsubmit) {
        this.lastsubmit = lastsubmit;
    }

    public String getLastsubmit() {
        return lastsubmit;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachment() {
        return attachment;
    }
}
