package com.ralsanor.dictionary.validators
