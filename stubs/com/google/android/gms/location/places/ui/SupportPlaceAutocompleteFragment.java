// Stand-in for Google Places' SupportPlaceAutocompleteFragment: a support-library Fragment with a
// search field. There is no places service here, so searches suggest nothing and the listener
// hears of a place only when one is selected.
package com.google.android.gms.location.places.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class SupportPlaceAutocompleteFragment extends Fragment {

    private PlaceSelectionListener placeSelectionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText searchInput = new EditText(inflater.getContext());
        searchInput.setHint("Search");
        searchInput.setSingleLine(true);
        return searchInput;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        placeSelectionListener = listener;
    }
}
