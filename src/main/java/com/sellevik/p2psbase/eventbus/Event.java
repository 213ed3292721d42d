/*
 * Each constructor sets the code and then the first zero to three of data, object and object2, in
 * that order. Any slot not passed stays null. The getters return the values unchanged, and nothing
 * can be set after construction.
 */
package com.sellevik.p2psbase.eventbus;

/**
 * The one event type sent over EventBus: a code telling subscribers what happened, an optional
 * payload and up to two optional extra objects.
 */
public class Event<T> {

    private int code;
    private T data;
    private Object object;
    private Object object2;

    /**
     * Code only; getData, getObject and getObject2 then return null.
     */
    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public Event(int code, T data, Object object) {
        this.code = code;
        this.data = data;
        this.object = object;
    }

    public Event(int code, T data, Object object, Object object2) {
        this.code = code;
        this.data = data;
        this.object = object;
        this.object2 = object2;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public Object getObject() {
        return object;
    }

    public Object getObject2() {
        return object2;
    }
}
