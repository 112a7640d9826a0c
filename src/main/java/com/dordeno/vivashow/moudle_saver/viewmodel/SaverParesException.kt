package com.dordeno.vivashow.moudle_saver.viewmodel

/** The post's answer could not be read as media (no items, or not the expected JSON). */
class SaverParesException : Exception()
