/*
 * Base for list item views that fill their inflated layout from one element in setData.
 */
package com.ralsanor.dictionary.generic.RecyclableList

import android.content.Context

abstract class ElementView<Element>(context: Context) : BaseView(context) {

    abstract fun setData(data: Element)
}
