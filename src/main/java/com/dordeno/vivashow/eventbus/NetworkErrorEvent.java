/*
 * Network failure event carrying a url, an error code and a message. equals and hashCode compare
 * by those three values rather than by identity.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class NetworkErrorEvent implements Serializable {
    public String url;

    public int errorCode;

    public String errorMessage;

    private NetworkErrorEvent(String url, int errorCode, String errorMessage) {
        this.url = url;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static NetworkErrorEvent newInstance(String url, int errorCode, String errorMessage) {
        return new NetworkErrorEvent(url, errorCode, errorMessage);
    }

    /**
     * Two events are equal when errorCode matches and url and errorMessage are each either both
     * null or equal strings. Subclasses never equal the base type because getClass is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkErrorEvent that = (NetworkErrorEvent) o;

        if (errorCode != that.errorCode) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return errorMessage != null ? errorMessage.equals(that.errorMessage) : that.errorMessage == null;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Folds the fields with multiplier 31, counting a null string as 0. Example: url null, code 5,
     * message null gives 0*31+5 = 5, then 5*31+0 = 155. The setters change the hash, so keep
     * fields fixed while an instance is a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + errorCode;
        result = 31 * result + (errorMessage != null ? errorMessage.hashCode() : 0);
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NetworkErrorEvent{" +
                "url='" + url + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
