/*
 * Holds a result's reports, section, rollno and session as strings, set and read one by one. The
 * class is package-private, so only code in the Student package can use it.
 */
package com.db.nascorp.dpsrh.Student;

class Result_pojo {

    private String reports;
    private String section;
    private String rollno;
    private String session;

    public void setReports(String reports) {
        this.reports = reports;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getReports() {
        return reports;
    }

    public String getSection() {
        return section;
    }

    public String getRollno() {
        return rollno;
    }

    public String getSession() {
        return session;
    }
}
