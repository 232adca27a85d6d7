package com.ic.bravo247.hexagon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a location report, a report category, an attendance point or a user row; each screen reads
 * the fields its rows need, and Serializable lets it travel in the "lokasi" and "absensi" extras.
 */
public class Lokasi implements Serializable {

    /**
     * The annotation values must match the server's JSON keys. Java fields can be renamed only if
     * the annotations stay. Every field, including ids and coordinates, is a String, so parse them
     * before doing arithmetic.
     */
    @SerializedName("nama")
    public String nama;

    @SerializedName("alamat")
    public String alamat;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("apa")
    public String apa;

    @SerializedName("kapan")
    public String kapan;

    @SerializedName("dimana")
    public String dimana;

    @SerializedName("mengapa")
    public String mengapa;

    @SerializedName("bagaimana")
    public String bagaimana;

    @SerializedName("solusi")
    public String solusi;

    @SerializedName("foto")
    public String foto;

    @SerializedName("status_laporan_lokasi")
    public String status_laporan_lokasi;

    @SerializedName("nama_kategori")
    public String nama_kategori;

    @SerializedName("waktu_buat")
    public String waktu_buat;

    @SerializedName("waktu_solusi")
    public String waktu_solusi;

    @SerializedName("id_laporan_lokasi")
    public String id_laporan_lokasi;

    @SerializedName("id_laporan_lokasi_kategori")
    public String id_laporan_lokasi_kategori;

    @SerializedName("latitude_lokasi")
    public String latitude_lokasi;

    @SerializedName("longitude_lokasi")
    public String longitude_lokasi;

    /**
     * MenuAbsensiActivity posts this as "txtIdTitik".
     */
    @SerializedName("id_titik_absensi")
    public String id_titik_absensi;

}
