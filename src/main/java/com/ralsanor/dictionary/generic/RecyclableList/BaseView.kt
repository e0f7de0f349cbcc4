/*
 * Base for custom ConstraintLayout views; each constructor inflates the layout from getLayoutId
 * into the view itself. Because this runs during construction, getLayoutId is called before
 * subclass properties are initialized, so it must not depend on them.
 */
package com.ralsanor.dictionary.generic.RecyclableList

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BaseView : ConstraintLayout {

    constructor(context: Context) : super(context){
        inflateView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        inflateView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle){
        inflateView()
    }

    private fun inflateView() {
        View.inflate(context, getLayoutId(), this)
    }

    abstract fun getLayoutId(): Int

}
