/*
 * Passes the image from a tapped grid cell to the object that handles picks.
 */
package com.ralsanor.dictionary.ui.addword.chooseimage

interface OnItemClickListener {
    fun onItemClicked(imageMinimal: ImageMinimal)
}
