package com.db.nascorp.dpsrh.Teacher;

// One sent message of the outbox, or one assignment of the pending list
class Custom_TeacherOutbox {

    private String to;
    private String id;
    private String initial;
    private String subject;
    private String section;
    private String senton;
    private String assignid;
    private String names;
    private String classesss;
    private String lastsubmit;
    private String dates;
    private String types;
    private String desc;
    private String attatchm;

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

    public void setNames(String names) {
        this.names = names;
    }

    public String getNames() {
        return names;
    }

    public void setClassesss(String classesss) {
        this.classesss = classesss;
    }

    public String getClassesss() {
        return classesss;
    }

    public void setLastsubmit(String lastsubmit) {
        this.lastsubmit = lastsubmit;
    }

    public String getLastsubmit() {
        return lastsubmit;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTypes() {
        return types;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setAttatchm(String attatchm) {
        this.attatchm = attatchm;
    }

    public String getAttatchm() {
        return attatchm;
    }
}
