/*
 * Plain Gson record for one Berita entry: each public field takes the JSON key in its
 * SerializedName annotation. The names judul_berita, isi_berita_html, waktu_publish and
 * slide_poto1 to slide_poto4 equal the Config keys that BeritaDetailActivity reads as extras.
 * id_berita is an int here, while the activity reads the extra under that name as a String.
 */
package com.ic.bravo247.hexagon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Berita implements Serializable {

    @SerializedName("idupload")
    public String idupload;

    @SerializedName("publisher")
    public String publisher;

    @SerializedName("id_berita")
    public int id_berita;

    @SerializedName("judul_berita")
    public String judul_berita;

    @SerializedName("isi_berita")
    public String isi_berita;

    @SerializedName("isi_berita_html")
    public String isi_berita_html;

    @SerializedName("waktu_publish")
    public String waktu_publish;

    @SerializedName("kategori_berita")
    public String kategori_berita;

    @SerializedName("slide_poto1")
    public String slide_poto1;

    @SerializedName("slide_poto2")
    public String slide_poto2;

    @SerializedName("slide_poto3")
    public String slide_poto3;

    @SerializedName("slide_poto4")
    public String slide_poto4;


}
