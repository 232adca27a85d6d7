// Stand-in for the FunDapter library (com.amigold.fundapter), which no registry serves: gives the text a row shows for an item.
package com.amigold.fundapter.extractors;

public interface StringExtractor<T> {
    String getStringValue(T item, int position);
}
