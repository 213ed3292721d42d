/*
 * Holds the sign-in and sign-off times as strings, each in a time form and a date-time form, plus
 * one flag for each of the two events. Nothing ties the flags to the strings: a caller can set a
 * flag without a time, or a time without a flag, so the two must be kept in step by hand.
 */
package com.sellevik.p2pswidget.model;

public class SignInModel {

    private String signInTime;
    private String signInDateTime;
    private String signOffTime;
    private String signOffDateTime;
    /**
     * Both flags start false, because the constructor sets nothing.
     */
    private boolean isSignIn=false;
    private boolean isSignOff=false;

   public SignInModel(){


   }

    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getSignInDateTime() {
        return signInDateTime;
    }

    public void setSignInDateTime(String signInDateTime) {
        this.signInDateTime = signInDateTime;
    }

    public String getSignOffDateTime() {
        return signOffDateTime;
    }

    public void setSignOffDateTime(String signOffDateTime) {
        this.signOffDateTime = signOffDateTime;
    }

    public String getSignOffTime() {
        return signOffTime;
    }

    public void setSignOffTime(String signOffTime) {
        this.signOffTime = signOffTime;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    public boolean isSignOff() {
        return isSignOff;
    }

    public void setSignOff(boolean signOff) {
        isSignOff = signOff;
    }
}
