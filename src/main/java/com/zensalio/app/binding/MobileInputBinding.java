/*
 * Gathers the views of a phone-number input: the country-code field inside its TextInputLayout, a
 * divider and the number field. bind checks the four IDs in declaration order and builds the
 * holder only once every one is found. The root view is kept as given, with no cast, so any View
 * type works.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zensalio.app.R;

public final class MobileInputBinding implements ViewBinding {
  private final View rootView;

  public final TextInputEditText countryCodeInputField;

  public final TextInputLayout countryCodeInputLayout;

  /**
   * Typed as a plain View, so callers get only generic View methods on it unless they cast it
   * themselves.
   */
  public final View mobileInputDivider;

  public final AppCompatEditText mobileNumberEditText;

  private MobileInputBinding(View rootView,
      TextInputEditText countryCodeInputField,
      TextInputLayout countryCodeInputLayout, View mobileInputDivider,
      AppCompatEditText mobileNumberEditText) {
    this.rootView = rootView;
    this.countryCodeInputField = countryCodeInputField;
    this.countryCodeInputLayout = countryCodeInputLayout;
    this.mobileInputDivider = mobileInputDivider;
    this.mobileNumberEditText = mobileNumberEditText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static MobileInputBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    missingId: {
      id = R.id.countryCodeInputField;
      TextInputEditText countryCodeInputField = rootView.findViewById(id);
      if (countryCodeInputField == null) {
        break missingId;
      }

      id = R.id.countryCodeInputLayout;
      TextInputLayout countryCodeInputLayout = rootView.findViewById(id);
      if (countryCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.mobileInputDivider;
      View mobileInputDivider = rootView.findViewById(id);
      if (mobileInputDivider == null) {
        break missingId;
      }

      id = R.id.mobileNumberEditText;
      AppCompatEditText mobileNumberEditText = rootView.findViewById(id);
      if (mobileNumberEditText == null) {
        break missingId;
      }

      return new MobileInputBinding(rootView, countryCodeInputField, countryCodeInputLayout,
          mobileInputDivider, mobileNumberEditText);
    }
    // Example: when both country-code views are found but mobileInputDivider is not, id equals
    // R.id.mobileInputDivider and the message carries that name; mobileNumberEditText is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
