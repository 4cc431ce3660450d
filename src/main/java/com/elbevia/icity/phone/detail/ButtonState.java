/*
 * Enumerates four named button states with no fields or behaviour of their own.
 */
package com.elbevia.icity.phone.detail;

enum ButtonState {
    Button_Search_Eable, Button_Cancel_Eable, Button_Search_Disable, Button_Search_None
}
