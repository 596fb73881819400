package com.mt.yikao.bean;

/**
 * Pairs a request code with an int array of results. The one-argument constructor leaves
 * grantResults null.
 */
public class PicCode {
    int requestcode;
    int[] grantResults;

    public PicCode(int requestcode, int[] grantResults) {
        this.requestcode = requestcode;
        this.grantResults = grantResults;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    public void setGrantResults(int[] grantResults) {
        this.grantResults = grantResults;
    }

    public PicCode(int requestcode) {
        this.requestcode = requestcode;
    }

    public int getRequestcode() {
        return requestcode;
    }

    public void setRequestcode(int requestcode) {
        this.requestcode = requestcode;
    }

}
