// Stand-in for the FunDapter library (com.amigold.fundapter), which no registry serves: which TextView of a
// row shows which text of the item.
package com.amigold.fundapter;

import com.amigold.fundapter.extractors.StringExtractor;

import java.util.LinkedHashMap;

public class BindDictionary<T> {

    final LinkedHashMap<Integer, StringExtractor<T>> stringFields = new LinkedHashMap<Integer, StringExtractor<T>>();

    public BindDictionary<T> addStringField(int viewId, StringExtractor<T> extractor) {
        stringFields.put(viewId, extractor);
        return this;
    }
}
