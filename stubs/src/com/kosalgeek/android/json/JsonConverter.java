// Stand-in for the com.kosalgeek.android.json library, which no registry serves: a JSON array reply as an
// ArrayList of objects, read with Gson.
package com.kosalgeek.android.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonConverter<T> {

    public ArrayList<T> toArrayList(String json, Class<T> cls) {
        ArrayList<T> list = null;
        if (json != null) {
            try {
                list = new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
            } catch (JsonParseException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }
}
