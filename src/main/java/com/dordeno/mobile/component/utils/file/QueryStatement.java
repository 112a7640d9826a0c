/*
 * Holds the selection and its arguments by reference, not as copies. The getters return the same
 * StringBuilder and List, so appending to them changes this statement; each "?" must keep one
 * argument at the same position.
 */
package com.dordeno.mobile.component.utils.file;

import java.util.List;

/**
 * A MediaStore query: the selection text with its "?" placeholders and their arguments, in order.
 */
public class QueryStatement {
    private final StringBuilder selection;
    private final List<String> selectionArgs;

    public QueryStatement(StringBuilder selection, List<String> selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public StringBuilder getSelection() {
        return selection;
    }

    public List<String> getSelectionArgs() {
        return selectionArgs;
    }
}
