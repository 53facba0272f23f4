/*
 * Holds one bridge message as five string fields and converts it to and from JSON. toJson writes
 * the fields under fixed keys, and parseList reads a JSON array back into a list of instances
 * using the same keys. A key renamed in one method must be renamed in the other.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message2 {
    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;


    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {

        // Stays null if building the JSON throws, so callers get null rather than a partial
        // string.
        String result = null;
        JSONObject obj = new JSONObject();
        try {
            // Passing a null value to put removes the key instead of writing a JSON null, so unset
            // fields are left out of the output. parseList reads an absent key back as null, so
            // the round trip keeps nulls.
            obj.put("callbackId", getCallbackId());
            obj.put("data", getData());
            obj.put("handlerName", getHandlerName());
            obj.put("responseData", getResponseData());
            obj.put("responseId", getResponseId());
            result = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an empty list, never null, when the input is not a valid JSON array.
     */
    public static List<Message2> parseList(String json) {
        List<Message2> message2List = new ArrayList<Message2>();
        try {

            // An exception from the array or from any element stops the loop. The messages added
            // before the failure are still returned.
            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {
                Message2 message2 = new Message2();

                JSONObject obj = array.getJSONObject(i);
                // Each key is checked with has first, so a missing key yields null instead of
                // throwing and discarding the rest of the array.
                message2.setHandlerName(obj.has("handlerName") ? obj.getString("handlerName") : null);
                message2.setCallbackId(obj.has("callbackId") ? obj.getString("callbackId") : null);
                message2.setResponseData(obj.has("responseData") ? obj.getString("responseData") : null);
                message2.setResponseId(obj.has("responseId") ? obj.getString("responseId") : null);
                message2.setData(obj.has("data") ? obj.getString("data") : null);
                message2List.add(message2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message2List;
    }
}
