/*
 * Callback through which a chosen image is handed back to its listener.
 */
package com.ralsanor.dictionary.ui.addword

import com.ralsanor.dictionary.ui.addword.chooseimage.ImageMinimal

interface IPickImage{
    fun didPickImage(imageMinimal: ImageMinimal)
}
