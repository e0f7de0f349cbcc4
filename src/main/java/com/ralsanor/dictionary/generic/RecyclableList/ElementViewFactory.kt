package com.ralsanor.dictionary.generic.RecyclableList

import android.content.Context

/**
 * Builds the row views of a ListAdapter; each call returns a new view.
 */
abstract class ElementViewFactory<Element>(val context: Context) {

    abstract fun generateView(): ElementView<Element>
}
