/*
 * Carries the list the fragment passes to its adapter; data defaults to null.
 */
package com.ralsanor.dictionary.generic.RecyclableList

open class RecyclerListState<Element>(val data: List<Element>? = null){

}
