/*
 * Keeps the full type of ResponseModelNew so Gson's fromJson can parse a story response.
 */
package com.dordeno.vivashow.moudle_saver.viewmodel

import com.google.gson.reflect.TypeToken
import com.dordeno.vivashow.moudle_saver.data.ResponseModelNew

class ResponseModelTypeToken : TypeToken<ResponseModelNew>() {}
