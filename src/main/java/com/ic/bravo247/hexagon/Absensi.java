/*
 * Plain Gson record: each public field is filled from the JSON key in its SerializedName
 * annotation; a missing key leaves null, or 0 for id_absensi, and Serializable lets an instance go
 * into a Bundle.
 */
package com.ic.bravo247.hexagon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Absensi implements Serializable{
    @SerializedName("nama_titik_absensi")
    public String nama_titik_absensi;

    @SerializedName("id_absensi")
    public int id_absensi;

    @SerializedName("nama")
    public String nama;

    @SerializedName("kate_absensi")
    public String kate_absensi;

    @SerializedName("foto")
    public String foto;

    @SerializedName("waktu_absensi")
    public String waktu_absensi;

    @SerializedName("waktu_absensi_izin")
    public String waktu_absensi_izin;

    @SerializedName("waktu_absensi_pulang")
    public String waktu_absensi_pulang;

}
