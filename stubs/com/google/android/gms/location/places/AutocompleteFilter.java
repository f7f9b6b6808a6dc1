// Stand-in for Google Places' AutocompleteFilter: restricts a suggestion search (the code passes
// none).
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
