/*
 * Holds one enquiry's details in public string fields, each filled by a setter, with setMail
 * writing email. There are no getters, so any code reading the object reads the fields directly.
 */
package org.prilario.amritaedu.ui.firebase_db;

public class Application {
    public String  name,email,selectedCourse, mobNumber,selectedProgram,preferredCampus,query,deviceID,dateTime;


    public void setName(String name) {
        this.name = name;
    }

    public void setMail(String mail) {
        this.email = mail;
    }


    public void setMobNumber(String number) {
        this.mobNumber = number;
    }

    public void setCourse(String course) {
        this.selectedCourse = course;
    }

    public void setProgram(String program) {
        this.selectedProgram = program;
    }

    public void setPreferredCampus(String campus) {
        this.preferredCampus = campus;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setDeviceID(String id){ this.deviceID=id;}

    public void setDateTime(String date){ this.dateTime=date;}

}
