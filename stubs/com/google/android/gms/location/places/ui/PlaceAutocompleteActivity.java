// Stand-in for Google Places' autocomplete screen: answers PlaceAutocomplete's PICK_PLACE intent. The user types a place and the device's Geocoder finds it.
package com.google.android.gms.location.places.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;

import java.io.IOException;
import java.util.List;

public class PlaceAutocompleteActivity extends Activity implements TextView.OnEditorActionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText field = new EditText(this);
        field.setId(android.R.id.input);
        field.setSingleLine();
        field.setHint("Search for a place");
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener(this);
        setContentView(field);
    }

    /** Any editor action (search, done, enter) looks the text up and finishes with the place or the error. */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        final String name = view.getText().toString();
        final Geocoder geocoder = new Geocoder(this);
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Intent> lookup = new AsyncTask<Void, Void, Intent>() {
            @Override
            protected Intent doInBackground(Void... voids) {
                try {
                    // The real screen lists place predictions as the user types; this one asks the
                    // device Geocoder once, for one address, on an editor action.
                    List<Address> found = geocoder.getFromLocationName(name, 1);
                    if (found == null || found.isEmpty()) {
                        return error(CommonStatusCodes.ERROR, "No place found for \"" + name + "\"");
                    }
                    return new Intent().putExtra(PlaceAutocomplete.EXTRA_NAME, name)
                            .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, found.get(0).getLatitude())
                            .putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, found.get(0).getLongitude());
                } catch (IOException e) {
                    return error(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }

            @Override
            protected void onPostExecute(Intent result) {
                // a place carries its coordinates, an error its status
                setResult(result.hasExtra(PlaceAutocomplete.EXTRA_LATITUDE) ? RESULT_OK : PlaceAutocomplete.RESULT_ERROR, result);
                finish();
            }
        };
        lookup.execute();
        return true;
    }

    private static Intent error(int statusCode, String message) {
        return new Intent().putExtra(PlaceAutocomplete.EXTRA_STATUS_CODE, statusCode)
                .putExtra(PlaceAutocomplete.EXTRA_STATUS_MESSAGE, message);
    }
}
