package com.beltador.niuess.bean;

/**
 * EventBus message: flag tells the receivers what happened, data carries its text.
 */
public class EventMessage {
    private int flag;
    private String data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
