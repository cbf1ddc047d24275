package com.lanvebex.catjdialog;

/**
 * Keeps the exclusive selection of a set of radio buttons: selecting one turns
 * the previously selected one off.
 */
public class CATRadioButtonGroup {

  private CATRadioButton _selection = null;

  public void setSelection(CATRadioButton button) {
    CATRadioButton old = _selection;
    // The selection is assigned before the setState calls, so when button.setState re-enters this
    // method through the button's own group, old equals button and nothing is switched off.
    _selection = button;
    // Switching the old button off does not call back into the group, because _internalSetState
    // consults the group only when the state becomes true.
    if ((old != null) && (old != button)) old.setState(false);
    if (button != null) button.setState(true);
  }
}
