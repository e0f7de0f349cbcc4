/*
 * Empty open base for the app's view models, adding nothing beyond ViewModel.
 */
package com.ralsanor.dictionary.generic

import androidx.lifecycle.ViewModel

open class BaseViewModel: ViewModel()
