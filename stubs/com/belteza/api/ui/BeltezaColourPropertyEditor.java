// Stand-in for the host program's colour editor: the served l2fprod one.
package com.belteza.api.ui;

import com.l2fprod.common.beans.editor.ColorPropertyEditor;

/**
 * Edits a colour property in a property sheet.
 */
public class BeltezaColourPropertyEditor extends ColorPropertyEditor
{
}
