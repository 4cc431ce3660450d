/*
 * Click callback for the pressable views, which pass the listener itself as the argument.
 */
package com.elbevia.icity.phone.ui.widget.touch;

public abstract interface ActionListener
{
  public abstract void onAction(ActionListener listener);
}
