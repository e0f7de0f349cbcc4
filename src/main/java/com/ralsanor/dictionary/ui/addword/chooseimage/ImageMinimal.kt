/*
 * One image choice: a caption name and an optional preview link.
 */
package com.ralsanor.dictionary.ui.addword.chooseimage

data class ImageMinimal(val name: String, val link: String?)
