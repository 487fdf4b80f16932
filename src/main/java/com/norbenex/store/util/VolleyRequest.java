/*
 * Sends POST requests through one app-wide Volley queue and reports the result to a listener. Each
 * constructor stores its context, URL and listener and sends the request at once, so creating the
 * object is the call and there is no separate send method. String requests post form parameters
 * and return the raw body, while JSON requests post a JSONUtils body and return the reply wrapped
 * in a new JSONUtils. Both log the URL, the request and the result under WsConstants.TAG, and both
 * turn any failure into a short label through onVollyErrorResponse.
 */
package com.norbenex.store.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class VolleyRequest {
    private String URL;
    private Context context;
    private JsonResponseListner jsonResponseListner;
    private StringResponseListner stringResponseListner;
    /** One queue, with its dispatcher threads, for every request of the app. */
    private static RequestQueue requestQueue;

    /**
     * parms must be non-null: its keys are read for the log before the request is built, and
     * Volley sends the same map as the form body.
     */
    public VolleyRequest(Context context, String URL, Map<String, String>  parms, StringResponseListner stringResponseListner) {
        this.context = context;
        this.URL = URL;
        this.stringResponseListner = stringResponseListner;
        callStringApi(parms);
    }

    /**
     * jsonUtils must be non-null; its toString goes to the log and its getJSONObject becomes the
     * request body.
     */
    public VolleyRequest(Context context, String URL, JSONUtils jsonUtils, JsonResponseListner jsonResponseListner) {
        this.context = context;
        this.URL = URL;
        this.jsonResponseListner = jsonResponseListner;
        callJsonApi(jsonUtils);
    }

    /**
     * Volley delivers results on the main thread, so these callbacks may touch views; exactly one
     * of the two runs per request.
     */
    public interface StringResponseListner {
        void onResponse(String response);
        void onError(String Error);
    }

    public interface JsonResponseListner{
        void onResponse(JSONUtils jsonUtils);
        void onError(String Error);
    }

    /**
     * Checks run in order and the first match wins, so ClientError, a subclass of ServerError, is
     * tested before it; any other VolleyError gives "Unknown Error". When the server did answer,
     * its status code is logged as well.
     */
    private String onVollyErrorResponse(VolleyError error) {
        String Error = "";
        if (error instanceof NetworkError) {
            Error = "Network Error";
        } else if (error instanceof ClientError) {
            Error = "Client Error";
        } else if (error instanceof ServerError) {
            Error = "Server Error";
        } else if (error instanceof AuthFailureError) {
            Error = "AuthFailure Error";
        } else if (error instanceof ParseError) {
            Error = "Parse Error";
        } else if (error instanceof NoConnectionError) {
            Error = "No Connection Error";
        } else if (error instanceof TimeoutError) {
            Error = "Timeout Error";
        } else
            Error = "Unknown Error";

        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null) {
            Log.d("ErrorResponse : ", String.valueOf(networkResponse.statusCode) + " Body : " + networkResponse.data);
        }
        return Error;
    }

    private void callStringApi(Map<String, String> parms) {
        Set<String> keys = parms.keySet();
        final StringBuilder urlData = new StringBuilder();
        urlData.append("URL " + URL + "\n");
        for (String key : keys) {
            String currentValues = parms.get(key);
            urlData.append(key + " = " + currentValues + "\n");
        }

        // StringRequest sends getParams as a form-encoded body; the success log shows the URL, one
        // key = value line per parameter and the response text.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                urlData.append("\nRESPONSE : " + response);
                Log.d(WsConstants.TAG, "API RESULT : \n" + urlData.toString());
                stringResponseListner.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String strError = onVollyErrorResponse(error);
                urlData.append("\nRESPONSE : " + strError);
                Log.d(WsConstants.TAG, "API RESULT : \n" + urlData.toString());
                stringResponseListner.onError(strError);
            }
        }) {
            // Returns the caller's own map, so changes made to it before the request runs change
            // what is sent.
            @Override
            protected Map<String, String> getParams() {
                return parms;
            }
        };

        // Volley's default timeout, retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(stringRequest);
    }

    private void callJsonApi(JSONUtils utils) {
        final StringBuilder urlData = new StringBuilder("URL : " + URL + "\n");
        urlData.append("REQUEST :\n" + utils.toString() + "\n");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, utils.getJSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        urlData.append("RESPONSE: " + result.toString());
                        Log.d(WsConstants.TAG, "API RESULT :\n" + urlData.toString());
                        jsonResponseListner.onResponse(new JSONUtils(result));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String strError = onVollyErrorResponse(error);
                        urlData.append("ERROR : " + strError);
                        Log.d(WsConstants.TAG, "API RESULT :\n" + urlData.toString());
                        jsonResponseListner.onError(strError);
                    }
                }
        ){
            // Every JSON request carries these two headers, and its body comes from
            // utils.getJSONObject().
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("api-key", "YOUR_API_KEY");
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(jsonObjectRequest);
    }

    /**
     * synchronized so that two threads making their first request still build one queue; the
     * application context lets the queue outlive the activity that first asked for it.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
