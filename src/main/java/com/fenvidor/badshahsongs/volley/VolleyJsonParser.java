/*
 * Sends one POST request for each makeStringReq call, with the given map as form fields. A
 * progress dialog that cannot be cancelled stays up from the call until the reply or an error
 * arrives. Both Volley listeners first close the dialog, then pass the raw reply text or the error
 * message to the VolleyCallback. The dialog belongs to the instance, so overlapping requests share
 * it, and the first answer to arrive closes it for all of them.
 */
package com.fenvidor.badshahsongs.volley;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to the server and hands the reply to a callback, with a progress dialog until it
 * arrives.
 */
public class VolleyJsonParser {
    Context context;
    ProgressDialog progressDialog;

    public VolleyJsonParser(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // The user cannot dismiss it with Back or by tapping outside; only dismissDialog closes
        // it.
        progressDialog.setCancelable(false);
    }

    public void makeStringReq(String url, final HashMap<String, String> params, final VolleyCallback callback) {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                callback.onFailure(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Each call builds a new request queue for this context.
        Volley.newRequestQueue(context).add(request);
    }

    public void dismissDialog() {
        // The check makes repeated calls harmless once the dialog is already closed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface VolleyCallback {
        void onSuccess(String result);

        void onFailure(String result);
    }
}
