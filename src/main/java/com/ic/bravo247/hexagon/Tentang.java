package com.ic.bravo247.hexagon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one "tentang" (about) entry; Serializable lets it travel in the "tentang" extra.
 */
public class Tentang implements Serializable {

    /**
     * Gson fills each field from the JSON key in its annotation, so the keys must match the
     * server's; the Java names can change freely.
     */
    @SerializedName("id_tentang")
    public String id_tentang;

    @SerializedName("nama_kategori")
    public String nama_kategori;

    @SerializedName("keterangan")
    public String keterangan;

}
