package com.aldavio.wargaming.entites;

/**
 * One message between players: its text, date, object id and sender.
 */
public class Messages {
    String message;
    String date;
    String id_m;
    String sender;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId_m(String id_m) {
        this.id_m = id_m;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
