package com.elbevia.icity.phone.detail;

/**
 * The open side depends on the sign of slideContainer's leftMargin, with positive meaning the left
 * panel.
 */
public enum PanelState
{
    //open left panel
    InLeft,
    //open user panel
    InRight,
    //close panel
    InMiddle;
}
