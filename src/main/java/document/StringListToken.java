/*
 * Gson type token for ArrayList<String>; its getType() lets Gson deserialize a JSON array into a
 * typed list of strings.
 */
package document;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StringListToken extends TypeToken<ArrayList<String>> {
}
