/*
 * Root type for the home adapter's item models.
 */
package com.dordeno.vivashow.home.adapter.model

sealed class AdapterModel
