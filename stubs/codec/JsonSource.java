// Stand-in for a request body that serialises itself as JSON.
package codec;

import org.json.JSONException;

public interface JsonSource {
    String toJson() throws JSONException;
}
