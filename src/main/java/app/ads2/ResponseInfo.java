/*
 * Holds the outcome of one ad request and renders it as a JSON object: the id and adapter class
 * name go in as strings, and each adapter response adds its own toJson object to an array, in list
 * order.
 */
package app.ads2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The response of one ad request: its id, the mediation adapter that served it and every adapter's
 * response.
 */
public final class ResponseInfo {
    public final String responseId;
    public final String mediationAdapterClassName;
    public final List<AdResponseInfo> adapterResponses;

    public ResponseInfo(String responseId, String mediationAdapterClassName, List<AdResponseInfo> adapterResponses) {
        this.responseId = responseId;
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.adapterResponses = adapterResponses;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null id or class name is written as the text "null", not as JSON null, so both keys
        // are present in every result.
        json.put("Response ID", responseId == null ? "null" : responseId);
        json.put("Mediation Adapter Class Name", mediationAdapterClassName == null ? "null" : mediationAdapterClassName);
        JSONArray responses = new JSONArray();
        // adapterResponses must be non-null; an empty list gives an empty "Adapter Responses"
        // array.
        for (AdResponseInfo info : adapterResponses) {
            responses.put(info.toJson());
        }
        json.put("Adapter Responses", responses);
        return json;
    }
}
