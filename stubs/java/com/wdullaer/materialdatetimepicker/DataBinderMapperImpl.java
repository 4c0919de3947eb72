/*
 * Stand-in for the data binding mapper of materialdatetimepicker 3.2.1, which the app's mapper names
 * as a dependency but the served AAR lacks. That library has no binding layouts, only the BR table,
 * which is the same as the adapters module's.
 */
package com.wdullaer.materialdatetimepicker;

/**
 * Maps no layouts; names the BR ids.
 */
public class DataBinderMapperImpl extends com.android.databinding.library.baseAdapters.DataBinderMapperImpl {
}
