// Stand-in for the host program's file editor: the served l2fprod one.
package com.belteza.api.ui;

import com.l2fprod.common.beans.editor.FilePropertyEditor;

/**
 * Edits a file property in a property sheet.
 */
public class BeltezaFilePropertyEditor extends FilePropertyEditor
{
}
