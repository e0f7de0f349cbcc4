/*
 * Enumerates four states a load can report: loading, finished, idle, error.
 */
package com.ralsanor.dictionary.ui.onboarding

enum class LoadingState {
  LOADING, FINISHED, IDLE, ERROR
}
