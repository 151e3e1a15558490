package org.apache.flink.cep.mlink.stateparser;

import org.apache.flink.cep.nfa.State;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a pattern's JSON: its "states", each known by its "name". The conditions of a state stay
 * with the engine, which is not in the build.
 */
public class StateParser<T> {

    /** The pattern's states in their order; an empty list for JSON that doesn't parse. */
    public List<State<T>> parse(String json) {
        List<State<T>> states = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("states");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject state = array.optJSONObject(i);
                if (state != null) {
                    states.add(new State<T>(state.optString("name")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return states;
    }
}
