// Stand-in for com.tencent.cos.xml.model.CosXmlResult (Tencent COS SDK, not served): the HTTP
// status and the object's access URL of a finished request.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;

    public String printResult() {
        return httpCode + " " + httpMessage + " " + accessUrl;
    }
}
