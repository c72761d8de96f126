/*
 * Carries an optional cause plus an ordered list of ErrorInfo entries, which each handler appends
 * to as the error is passed along. getFlattenedException condenses the list into one summary.
 * printDetails logs the entries one per line, and getDetails returns them the same way.
 */
package net.elbevio.younity.error.exception;

import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.error.ErrorInfo;

public class YounityCallbackException extends Exception {
    /**
     * The getter returns this same list, so changes made through it show up here.
     */
    private final List<ErrorInfo> errorInfoList;

    public YounityCallbackException() {
        super();
        errorInfoList = new LinkedList<ErrorInfo>();
    }

    public YounityCallbackException(Throwable throwable) {
        super(throwable);
        errorInfoList = new LinkedList<ErrorInfo>();
    }

    /**
     * Appends an empty entry and returns it; the caller fills its fields after it is already in
     * the list.
     */
    public ErrorInfo addInfo() {
        ErrorInfo info = new ErrorInfo();
        errorInfoList.add(info);
        return info;
    }

    public List<ErrorInfo> getErrorInfoList() {
        return errorInfoList;
    }

    public FlattenedYounityCallbackException getFlattenedException() {
        return new FlattenedYounityCallbackException(this);
    }

    public void printDetails() {
        String output = "";
        for(ErrorInfo info : errorInfoList) {
            output = output + info + "\n";
        }
        Throwable cause = getCause();
        if(cause != null) {
            Logger.e("YOUNITY ERROR", output, cause);
        } else {
            Logger.e("YOUNITY ERROR", output);
        }
    }

    public String getDetails() {
        String output = "";
        for(ErrorInfo info : errorInfoList) {
            output = output + info + "\n";
        }
        Throwable cause = getCause();
        if(cause != null) {
            // Example: entries A and B with cause C give A, newline, B, newline, then " / cause="
            // and C's text. Without a cause the suffix is left off.
            output += " / cause=" + cause.toString();
        }
        return output;
    }
}
