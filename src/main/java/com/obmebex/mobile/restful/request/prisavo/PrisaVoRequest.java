/*
 * Builds a POST under the mobile BFF share path that sends a document id, an optional subject and
 * description, and a recipient list as JSON, then reads back a PrisaVoResponse.
 * serializeRequestPayload produces the body and leaves out empty optional fields.
 * deserializeResponsePayload parses the reply with the shared Gson and copies its success() into
 * the inherited flag. functionalSuccess parses on demand when nothing has been parsed yet, so
 * callers may ask about success before or after the base class deserializes.
 */
package com.obmebex.mobile.restful.request.prisavo;

import android.util.Log;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponse;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.PrisaVoResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class PrisaVoRequest extends RestfulRequest<PrisaVoResponse> {

    public String documentId = null;
    public String subject = null;
    public String description = null;
    public List<String> recipients;

    public PrisaVoRequest(RestfulResponseConsumer requester, String documentId, String subject, String description, List<String> recipients) {
        super(requester, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/share/v1");

        this.documentId = documentId;
        this.subject = subject;
        this.description = description;
        this.recipients = recipients;

    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, PrisaVoResponse.class);
        // The flag is assigned inside the condition, so it changes only when the body parsed; a
        // null parse leaves it as it was. A parsed reply whose success() is false is logged as a
        // failure.
        if (mDeserializedResponse != null && !(mRequestFunctionalSuccess = mDeserializedResponse.success())) {
            Log.e("Mobile", "Internal Share Request failed");
        }
    }

    /**
     * Parses lazily on first call. The result is false when nothing parses, else it comes from the
     * response's success(), not from the stored flag.
     */
    @Override
    public boolean functionalSuccess() {
        if (mDeserializedResponse == null) {
            deserializeResponsePayload();
        }
        return mDeserializedResponse != null && mDeserializedResponse.success();
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "document/email";
    }

    @Override
    public String serializeRequestPayload() {

        JSONObject jsonObj = new JSONObject();

        try {
            // org.json removes the key when the value is null, so a null documentId yields no
            // documentId key rather than a JSON null.
            jsonObj.put("documentId", this.documentId);

            if(this.subject != null && !this.subject.isEmpty()) {
                jsonObj.put("subject", this.subject);
            }

            if(this.description != null && !this.description.isEmpty()) {
                jsonObj.put("description", this.description);
            }

            // An empty list adds no recipients key, the same as a null list; for example ["r1",
            // "r2"] gives "recipients":["r1","r2"].
            if(recipients != null) {
                JSONArray recipientsArray = new JSONArray();
                for(String recipient: recipients) {
                    recipientsArray.put(recipient);
                }
                if(recipientsArray.length() > 0) {
                    jsonObj.put("recipients", recipientsArray);
                }
            }

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the keys put so far are still
            // returned as the body.
            e.printStackTrace();
        }

        return jsonObj.toString();
    }

    @Override
    public void submit(Object... trigger) {
        doSubmitRequest();
    }


    @Override
    public String getRequestName() {
        return "Internal Share Document";
    }

    @Override
    public void parameters(String... strings) {}
}
